/*
 * Declares the roles of the product menu dialog module. The View builds the presenter and runs
 * product and unit actions. The interactor takes the presenter's requests and answers through
 * InteractorOutput callbacks instead of return values.
 */
package com.dratalor.aprendizaje.modules.productMenuDialog

import android.content.Context
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.modules.base.Translator

class ProductMenuDialogContract {

    interface View: Translator {
        fun assembleModule(codUser: String, codProduct: String, lstUnits: Array<UnitModel>): ProductMenuDialogPresenter
        fun synchronizeProduct(codProduct: String)
        fun dismiss()
        fun synchronizeUnit()
        fun downloadUnit()
        fun showProduct(product: ProductModel)
    }

    interface Wireframe {
    }

    interface InteractorInput {
        /**
         * The shown interactor holds this through a weak reference, so reading it can give null
         * once the receiver is gone.
         */
        var output: InteractorOutput?
        fun onDestroy()
        /**
         * Results of every action below reach the caller only through output; none of them return
         * a value.
         */
        fun delete(message: DialogModel, codProduct: String, context: Context)
        fun showProduct(codUser: String, codProduct: String)
        fun showMessage(context: Context, messageType: MessageType, lstUnits: Array<UnitModel>)
        fun showUnitMessage(context: Context, messageType: MessageType, lstUnits: Array<UnitModel>)
        fun getExternalUrl(codUser: String, idCurso: Int, codUnit: String, context: Context)
    }

    interface InteractorOutput {
        fun onShowMessage(dialogModel: DialogModel)
        fun optionSelected(tag: String)
        fun onGetProduct()
        fun onShowProduct(product: ProductModel)
        fun onOpenUrl(url: String)
    }
}
