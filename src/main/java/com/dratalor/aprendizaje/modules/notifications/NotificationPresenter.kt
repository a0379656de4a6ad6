/*
 * Connects the notification interactor to navigation. It registers itself as the interactor's
 * output and starts fetches on request. When a URL arrives, it switches the host
 * MainMenuActivity's pager to page 0 and lets the router open the URL.
 */
package com.dratalor.aprendizaje.modules.notifications

import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity

class NotificationPresenter(private val codUser: String,
                            private val interactor: NotificationContract.Interactor,
                            private val router: NotificationsRouter,
                            private val context: AppCompatActivity) : BasePresenter<NotificationContract.View>(), NotificationContract.Output {

    init {
        this.interactor.output = this
    }

    override fun onDestroy() {
        this.interactor.onDestroy()
        super.onDestroy()
    }

    // ===========================================================
    // InteractorOutput
    // ===========================================================

    override fun onFetchNotifications() {
        // Despite its callback name, this starts the fetch; the fragment calls it on each resume.
        this.interactor.fetchNotifications(codUser, this.context)
    }

    override fun onOpenUrl(url: String) {
        // The host must be a MainMenuActivity, or this cast throws.
        val activity = this.context as MainMenuActivity
        activity.viewPager.currentItem = 0
        this.router.openUrl(this.context, url)
    }
}
