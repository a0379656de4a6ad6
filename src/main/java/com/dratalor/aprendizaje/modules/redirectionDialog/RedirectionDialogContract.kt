/*
 * Declares the redirection dialog's view, interactor input and output, and router roles. The
 * interactor reports navigation back through InteractorOutput, and the router turns it into a
 * link.
 */
package com.dratalor.aprendizaje.modules.redirectionDialog

import com.dratalor.aprendizaje.modules.base.Translator

class RedirectionDialogContract {
    interface View : Translator {
        fun assembleModule(): RedirectionDialogPresenter
    }
    interface InteractorInput {
        var output: InteractorOutput?
        fun navigationAction(url: String)
        fun onDestroy()
    }
    interface InteractorOutput {
        fun onNavigationAction(url: String)
    }
    interface Wireframe {
        fun showlink(url: String)
    }

}
