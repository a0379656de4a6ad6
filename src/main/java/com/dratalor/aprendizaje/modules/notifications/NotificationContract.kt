/*
 * Declares the notification module's roles: the view is only a Translator, the wireframe has no
 * methods of its own, the interactor fetches and releases resources, and the output receives its
 * callbacks.
 */
package com.dratalor.aprendizaje.modules.notifications

import android.content.Context
import com.dratalor.aprendizaje.modules.base.Translator

class NotificationContract {

    interface View : Translator

    interface Wireframe

    interface Interactor {
        var output: Output?
        fun fetchNotifications(codUser: String, context: Context)
        fun onDestroy()
    }

    interface Output {
        fun onFetchNotifications()
        fun onOpenUrl(url: String)
    }
}
