package com.dratalor.aprendizaje.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs work on the main thread, for views updated from background results.
 */
class AppExecutor {
    private val mainThread = Executor { command -> Handler(Looper.getMainLooper()).post(command) }

    fun mainThread(): Executor = mainThread
}
