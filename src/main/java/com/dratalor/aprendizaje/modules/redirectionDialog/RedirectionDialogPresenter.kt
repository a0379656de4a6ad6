/*
 * Passes button taps to the interactor and hands the URL it returns to the router to show.
 */
package com.dratalor.aprendizaje.modules.redirectionDialog

import com.dratalor.aprendizaje.modules.base.BasePresenter

class RedirectionDialogPresenter(private val interactor: RedirectionDialogContract.InteractorInput,
                                 private val router: RedirectionDialogContract.Wireframe) : BasePresenter<RedirectionDialogContract.View>(), RedirectionDialogContract.InteractorOutput {

    init {
        // Without this, the interactor's output is null and taps go nowhere.
        this.interactor.output = this
    }

    fun navigationAction(url: String) {
        this.interactor.navigationAction(url)
    }

    override fun onDestroy() {
        this.interactor.onDestroy()
    }

    override fun onNavigationAction(url: String) {
        this.router.showlink(url)
    }

}
