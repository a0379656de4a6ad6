/*
 * Opens a link picked in the redirection dialog through BaseRouter's openUrl, using the given
 * context.
 */
package com.dratalor.aprendizaje.modules.redirectionDialog

import android.content.Context
import com.dratalor.aprendizaje.modules.base.BaseRouter

class RedirectionDialogRouter(private val context: Context) : BaseRouter(), RedirectionDialogContract.Wireframe {
    override fun showlink(url: String) {
        openUrl(context, url)
    }
}
