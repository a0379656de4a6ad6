package com.dratalor.aprendizaje.utils

import android.content.Context
import android.os.StatFs

object SpaceAvailableHelper {
    /**
     * Free space where the app keeps its files, in megabytes, the unit of the packages' sizes.
     */
    fun getSpaceAvailable(context: Context): Long = StatFs(context.filesDir.path).availableBytes / (1024 * 1024)
}
