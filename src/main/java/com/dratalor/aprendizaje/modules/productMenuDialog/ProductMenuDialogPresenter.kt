/*
 * Turns the product menu dialog's user actions into interactor, view and router calls. The
 * presenter registers itself as the interactor's output on construction and asks for the product.
 * When a row sends an option tag, it dismisses the dialog and logs an analytics event for some
 * tags. It then hands the work either to the interactor (deletes, download messages, external URL)
 * or to the view (synchronisation). Interactor results come back through onShowProduct,
 * onShowMessage and onOpenUrl.
 */
package com.dratalor.aprendizaje.modules.productMenuDialog

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

/**
 * Holds the user and product codes and the unit list for one dialog. The context serves both as
 * the analytics context and as the host for alerts and opened URLs.
 */
class ProductMenuDialogPresenter(private val interactor: ProductMenuDialogContract.InteractorInput,
                                 private val router: ProductMenuDialogContract.Wireframe,
                                 private val codUser: String,
                                 private val codProduct: String,
                                 private val lstUnits: Array<UnitModel>,
                                 private val context: AppCompatActivity) : BasePresenter<ProductMenuDialogContract.View>(), ProductMenuDialogContract.InteractorOutput {

    init {
        // Must run before any interactor call, so that results have somewhere to come back to.
        this.interactor.output = this
    }
    override fun onDestroy() {
        this.interactor.onDestroy()
    }

    override fun onGetProduct() {
        this.interactor.showProduct(codUser, codProduct)
    }

    /**
     * ProductMenuDialogContract.InteractorOutput
     */

    override fun onShowProduct(product: ProductModel) {
        // If no view is attached, the product is not shown.
        this.view?.showProduct(product)
    }

    override fun optionSelected(tag: String) {
        // The dialog closes before any action, so a tag that matches no branch only dismisses it.
        this.view?.dismiss()
        when (tag) {

            "Eliminar los Bloques" -> interactor.delete(MessageModel.getMessage(MessageType.DELETE_BLOCK, context), codProduct, context)

            "Sincronizar el contenido" -> {
                // Each tracked branch sends the screen name and the product code. Product-level
                // actions are logged against Screens.Escaparate and unit-level actions against
                // Screens.Indice_unidades.
                AnalyticsManager.getInstance().trackEvent(context, Event.SYNC_PRODUCT, mapOf(Pair(EventParameter.SCREEN_NAME.getParameterName(), Screens.Escaparate.getScreenName()),
                        Pair(EventParameter.COD_PRODUCT.getParameterName(), codProduct)))
                this.view?.synchronizeProduct(codProduct)
            }

            "Ir a la web de la unidad" -> {
                AnalyticsManager.getInstance().trackEvent(context, Event.UNIT_OPEN, mapOf(Pair(EventParameter.SCREEN_NAME.getParameterName(), Screens.Indice_unidades.getScreenName()),
                        Pair(EventParameter.COD_PRODUCT.getParameterName(), codProduct)))
                // Both web branches pass the user code, 0 and an empty string. The resulting URL
                // arrives later through onOpenUrl.
                this.interactor.getExternalUrl(this.codUser, 0, "", context)
            }

            "Descargar el contenido" -> this.interactor.showUnitMessage(context, MessageType.DOWNLOAD_UNIT, lstUnits)

            "Eliminar la descarga" -> this.interactor.delete(MessageModel.getMessage(MessageType.DELETE_UNIT, context), codProduct, context)

            "Sincronizar la unidad" -> {
                AnalyticsManager.getInstance().trackEvent(context, Event.SYNC_UNIT, mapOf(Pair(EventParameter.SCREEN_NAME.getParameterName(), Screens.Indice_unidades.getScreenName()),
                        Pair(EventParameter.COD_PRODUCT.getParameterName(), codProduct)))
                this.view?.synchronizeUnit()
            }

            "Eliminar todas las descargas" -> this.interactor.delete(MessageModel.getMessage(MessageType.DELETE_UNITS, context), codProduct, context)

            "Descargar todo el contenido" -> {
                AnalyticsManager.getInstance().trackEvent(context, Event.PRODUCT_DOWNLOAD, mapOf(Pair(EventParameter.SCREEN_NAME.getParameterName(), Screens.Escaparate.getScreenName()),
                        Pair(EventParameter.COD_PRODUCT.getParameterName(), codProduct)))
                this.interactor.showMessage(context, MessageType.DOWNLOAD_UNITS, lstUnits)
            }

            "Ir a la web del producto" -> {
                AnalyticsManager.getInstance().trackEvent(context, Event.PRODUCT_WEB, mapOf(Pair(EventParameter.SCREEN_NAME.getParameterName(), Screens.Escaparate.getScreenName()),
                        Pair(EventParameter.COD_PRODUCT.getParameterName(), codProduct)))
                this.interactor.getExternalUrl(this.codUser, 0, "", context)
            }
        }
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        // The router is typed as the Wireframe, and only a BaseRouter can show alerts, so with any
        // other router the message is not shown. The cast to FragmentActivity always holds because
        // AppCompatActivity extends it.
        if (this.router is BaseRouter)
            this.router.showAlert(dialogModel, context as FragmentActivity)
    }

    override fun onOpenUrl(url: String) {
        // Same check as above: without a BaseRouter the URL is not opened.
        if (this.router is BaseRouter)
            this.router.openUrl(context, url)
    }
}
