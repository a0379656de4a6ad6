/*
 * Runs a lambda on a background thread with AsyncTask. It returns no result and reports no
 * progress.
 */
package com.dratalor.aprendizaje.utils

import android.os.AsyncTask

class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg p0: Void?): Void? {
        handler()
        return null
    }
}
