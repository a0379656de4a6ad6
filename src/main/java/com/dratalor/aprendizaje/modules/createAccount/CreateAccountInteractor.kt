/*
 * Handles the create-account module's non-UI side, which here is only forwarding the back action
 * to its weakly held presenter.
 */
package com.dratalor.aprendizaje.modules.createAccount

import android.content.Context

import java.lang.ref.WeakReference

class CreateAccountInteractor(private val context: Context) : CreateAccountContract.InteractorInput {
    private var weakOutput: WeakReference<CreateAccountContract.InteractorOutput>? = null
    override fun getOutput(): CreateAccountContract.InteractorOutput? {
        return weakOutput?.get()
    }

    override fun setOutput(output: CreateAccountContract.InteractorOutput?) {
        this.weakOutput = WeakReference(output)
    }

    override fun returnAction() {
        getOutput()?.onReturnAction()
    }

    /**
     * Wraps null, so later getOutput calls return null and callbacks are skipped.
     */
    override fun onDestroy() {
        this.setOutput(null)
    }
}
