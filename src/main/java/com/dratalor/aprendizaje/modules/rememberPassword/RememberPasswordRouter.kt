package com.dratalor.aprendizaje.modules.rememberPassword

import com.dratalor.aprendizaje.modules.base.BaseRouter

/**
 * Gives the presenter BaseRouter's URL opening and alert dialogs through the Wireframe type.
 */
class RememberPasswordRouter : BaseRouter(), RememberPasswordContract.Wireframe
