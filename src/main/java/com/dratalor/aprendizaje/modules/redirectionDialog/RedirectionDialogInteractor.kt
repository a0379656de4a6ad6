/*
 * Relays navigation requests back to its output, which is held weakly so the interactor does not
 * keep the presenter alive.
 */
package com.dratalor.aprendizaje.modules.redirectionDialog

import java.lang.ref.WeakReference

class RedirectionDialogInteractor : RedirectionDialogContract.InteractorInput  {
    private var weakOutput: WeakReference<RedirectionDialogContract.InteractorOutput?>? = null

    override var output: RedirectionDialogContract.InteractorOutput?
        get() = this.weakOutput?.get()
        set(value) {
            this.weakOutput = WeakReference(value)
    }

    override fun navigationAction(url: String) {
        this.output?.onNavigationAction(url)
    }

    override fun onDestroy() {
        // Stores a reference to null, so after this navigationAction does nothing.
        this.output = null
    }


}
