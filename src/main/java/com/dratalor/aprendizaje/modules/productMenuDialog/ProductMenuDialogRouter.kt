/*
 * Product menu dialog router whose navigation comes entirely from BaseRouter.
 */
package com.dratalor.aprendizaje.modules.productMenuDialog

import com.dratalor.aprendizaje.modules.base.BaseRouter

class ProductMenuDialogRouter : BaseRouter(), ProductMenuDialogContract.Wireframe
