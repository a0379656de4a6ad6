/*
 * Wireframe for the user menu dialog; it adds nothing to BaseRouter.
 */
package com.dratalor.aprendizaje.modules.userMenuDialog

import com.dratalor.aprendizaje.modules.base.BaseRouter

class UserMenuDialogRouter:
    BaseRouter(), SessionDialogContract.Wireframe {
}
