/*
 * Connects a product-collection view, an interactor and a router. Calls from the view, such as
 * fetchProducts, are passed to the interactor, and the interactor's results come back through the
 * InteractorOutput overrides in this class. A single viewState field holds the last state given to
 * the view. Each state change hands the old and new state to the view's transitionFrom, when a
 * view is attached, and then updates the field. Navigation and dialogs go through the router,
 * several of them only when it is a BaseRouter, and some actions also log analytics events.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.CursoModel
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.GrupoModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper

class ProductCollectionPresenter(
    private val interactor: ProductCollectionContract.InteractorInput,
    private val router: ProductCollectionContract.Wireframe,
    private val codUser: String,
    private val isUserEducamos: Boolean,
    private val activity: AppCompatActivity
) : BasePresenter<ProductCollectionContract.View>(), ProductCollectionContract.InteractorOutput {

    /**
     * Created on first use and bound to the main looper, so setState applies its transitions on
     * the UI thread whichever thread calls it.
     */
    private val mUiHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Starts as Input and serves as the "from" state of every transition, so it is reassigned
     * right after each transitionFrom call to stay in step with the view.
     */
    private var viewState: ProductCollectionViewState = ProductCollectionViewState.Input

    init {
        // Sets this presenter, which implements InteractorOutput, as the interactor's output
        // before any request is made.
        interactor.output = this
    }

    /**
     * Switches to Loading on the calling thread, then requests the user's products and passes
     * fromServer through unchanged; onGetProducts is the callback that moves back to Input.
     */
    fun fetchProducts(fromServer: Boolean) {
        getView()?.transitionFrom(viewState, ProductCollectionViewState.Loading)
        viewState = ProductCollectionViewState.Loading
        interactor.getProducts(codUser, fromServer)
    }

    fun openProduct(product: ProductModel) {
        interactor.openProduct(codUser, product)
    }

    /**
     * Marks the product as selected in the view first, then opens the unit menu, passing the
     * product's units to the router as an array.
     */
    fun openMenu(product: ProductModel, downloading: Boolean, downloaded: Boolean, allDownloaded: Boolean, state: String) {
        onUpdateProductSelected(product.codProduct)
        router.openMenuUnits(codUser, isUserEducamos, product.codProduct, downloading,
                downloaded, allDownloaded, state, product.unidades.toTypedArray())
    }

    private fun onUpdateProductSelected(codProduct: String) {
        getView()?.updateProductSelected(codProduct)
    }

    override fun checkLicense(camera: Boolean, activity: AppCompatActivity) {
        interactor.addLicense(camera, activity)
    }

    fun onGetPackagesByCodProduct(codProduct: String): List<PackageModel>? {
        return interactor.getPackagesByCodProduct(codProduct)
    }

    /**
     * Unlike the direct transitions elsewhere, this one is posted, so viewState is read when the
     * post runs rather than at call time; two quick calls are applied in the order they were
     * posted.
     */
    fun setState(state: ProductCollectionViewState) {
        mUiHandler.post {
            getView()?.transitionFrom(viewState, state)
            viewState = state
        }
    }

    /**
     * Reloads products with fromServer false and does not switch to Loading, unlike fetchProducts.
     */
    override fun onChangeOrientation() {
        interactor.getProducts(codUser, false)
    }

    /**
     * The user is deleted and the session closed only when the router is a BaseRouter; with any
     * other Wireframe this does nothing.
     */
    override fun onCloseSession() {
        if (router is BaseRouter) {
            interactor.deleteUser(this.codUser)
            router.closeSession(this.codUser, this.activity)
        }
    }

    override fun onGetProducts(listProducts: List<ProductModel>?) {
        getView()?.transitionFrom(viewState, ProductCollectionViewState.Input)
        viewState = ProductCollectionViewState.Input
        // Display type passed to showProducts: 2 for a user who is not Educamos, 3 otherwise.
        var type = if (!isUserEducamos) 2 else 3
        getView()?.showProducts(listProducts, type)
    }

    override fun onOpenProduct(product: ProductModel, idCurso: Int, grupo: GrupoModel?) {

        // Logs the open, with the course id turned into a string, before the language preference
        // is touched or navigation starts.
        AnalyticsManager.getInstance()
                .trackEvent(this.activity, Event.PRODUCT_OPEN, mapOf(
                        EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName(),
                        EventParameter.COD_PRODUCT.parameterName to product.codProduct,
                        EventParameter.COURSE.parameterName to "$idCurso"
                ))

        // The stored language is read under one key and written under another below.
        var defaultIdioma = activity.getString(R.string.default_language)
        var defaultCurrentIdioma = ""
        // A null result from the helper leaves defaultCurrentIdioma unchanged.
        SharedPreferenceHelper.getSharedPreferenceString(activity, defaultIdioma, "")?.let {
            defaultCurrentIdioma = it
        }

        // For "udp" projects a non-null idiomaProducto replaces the stored language, so that value
        // is the one saved below.
        if (product.proyecto == "udp") {
            product.idiomaProducto?.let { defaultCurrentIdioma = it }
        }
        defaultIdioma = activity.getString(R.string.default_language_piece)

        // Written before openUnits is called.
        SharedPreferenceHelper.setSharedPreferenceString(activity, defaultIdioma, defaultCurrentIdioma)

        router.openUnits(codUser, isUserEducamos, product, idCurso, grupo)
    }

    override fun onDownloadUpdateProduct(product: ProductModel?) {
        getView()?.updateProduct(product)
    }

    /**
     * A failed download is reported to the view as updateProduct(null).
     */
    override fun onErrorDownloadProduct() {
        getView()?.updateProduct(null)
    }

    override fun onCheckLicense(camera: Boolean, activity: AppCompatActivity) {
        if (router is BaseRouter) {
            router.openCheckLicenses(this.codUser, camera, activity)
        }
    }

    /**
     * Goes through setState, so the error transition is posted to the main thread.
     */
    override fun onErrorInternet(error: ProductCollectionViewState) {
        setState(error)
    }

    override fun onGetName(): String {
        return interactor.getName(codUser)
    }

    override fun onDownloadError(error: ProductCollectionViewState) {
        setState(error)
    }

    override fun onCheckUpdates() {
        interactor.checkUpdates(codUser)
    }

    override fun onOpenUserMenu(activity: AppCompatActivity) {
        if (router is BaseRouter) {
            router.showUserMenu(this.codUser, this.isUserEducamos, activity)
        }
    }

    override fun onChangeVisibility(codProduct: String, visibility: Boolean, goProduct: Boolean) {
        getView()?.changeVisibility(codProduct, visibility, goProduct)
    }

    override fun onEmptyList() {
        // Unlike most router calls here, this one does not check for BaseRouter.
        router.openAddLicenses(this.codUser, this.isUserEducamos)
    }

    /**
     * Only switches to Loading; this method makes no request itself.
     */
    override fun onLoadProductsFromServer() {
        getView()?.transitionFrom(viewState, ProductCollectionViewState.Loading)
        viewState = ProductCollectionViewState.Loading
    }

    override fun onSendCodSchool() {
        interactor.sendCodSchool(codUser, activity)
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        if (router is BaseRouter) {
            router.showAlert(dialogModel, this.activity)
        }
    }

    override fun onShowUpdates(unitList: List<Pair<String, String>>, needUpdate: Boolean) {
        getView()?.showUpdates(unitList, needUpdate)
    }

    override fun onShowCourses(lstCourses: List<CursoModel>, product: ProductModel) {
        getView()?.showCourses(lstCourses, product)
    }

    override fun onShowError() {
        // While DownloadError is already the state, repeated calls log no further SYNC_ERROR
        // events and make no further transitions.
        if (viewState != ProductCollectionViewState.DownloadError) {
            AnalyticsManager.getInstance()
                    .trackEvent(this.activity, Event.SYNC_ERROR, mapOf(
                            EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName(),
                            EventParameter.ERROR_TYPE.parameterName to "Unknown Error"
                    ))
            getView()?.transitionFrom(viewState, ProductCollectionViewState.DownloadError)
            viewState = ProductCollectionViewState.DownloadError
        }
    }

    override fun onShowErrorSize(size: Long) {
        // Uses `is` because DownloadErrorSize carries a value, so any existing size error
        // suppresses a new one. For example, sizes 100 and then 200 leave the view showing 100.
        if (viewState !is ProductCollectionViewState.DownloadErrorSize) {
            AnalyticsManager.getInstance()
                    .trackEvent(this.activity, Event.SYNC_ERROR, mapOf(
                            EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName(),
                            EventParameter.ERROR_TYPE.parameterName to "Size"
                    ))
            getView()?.transitionFrom(viewState, ProductCollectionViewState.DownloadErrorSize(size))
            // A second instance with the same size, equal by data-class equality to the one handed
            // to the view.
            viewState = ProductCollectionViewState.DownloadErrorSize(size)
        }
    }

    /**
     * The URL is opened only when the router is a BaseRouter.
     */
    override fun onSuccess(url: String) {
        if (router is BaseRouter) {
            router.openUrl(this.activity, url)
        }
    }

    override fun onDownloadProduct(codProduct: String) {
        interactor.downloadProduct(codProduct, this.codUser, this.activity)
    }

    override fun onSynchronizeProduct(product: ProductModel, goProduct: Boolean) {
        interactor.synchronizeProduct(product, this.codUser, goProduct, this.activity)
    }

    override fun onCancelAll(codProduct: String) {
        AnalyticsManager.getInstance()
                .trackEvent(this.activity, Event.PRODUCT_CANCEL, mapOf(
                        EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName(),
                        EventParameter.COD_PRODUCT.parameterName to codProduct
                ))
        // The cancel event is logged before the interactor is asked to cancel.
        interactor.onCancelAll(codProduct)
    }

    override fun onDeleteAll(codProduct: String) {
        AnalyticsManager.getInstance()
                .trackEvent(this.activity, Event.PRODUCT_DELETE, mapOf(
                        EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName(),
                        EventParameter.COD_PRODUCT.parameterName to codProduct
                ))
        // The delete event is logged before the interactor deletes the product.
        interactor.deleteAll(codProduct)
    }

    override fun onDeleteBlock(codProduct: String) {
        interactor.deleteBlock(codProduct)
    }

    override fun onShowCancelAll(codProduct: String) {
        // Highlights the product and then shows the CANCEL_DOWNLOAD dialog through onShowMessage,
        // so the dialog also depends on a BaseRouter.
        onUpdateProductSelected(codProduct)
        this.onShowMessage(MessageModel.getMessage(MessageType.CANCEL_DOWNLOAD, activity))
    }

    fun onAddObserver(codProduct: String, codUnidad: String, observer: PackageObserver) {
        interactor.onAddObserver(codProduct, codUnidad, observer)
    }

    /**
     * Removes the observer by a single id, while onAddObserver registers it by product and unit
     * codes.
     */
    fun onRemoveObserver(id: String, observer: PackageObserver) {
        interactor.onRemoveObserver(id, observer)
    }

    fun getPackageStatus(codProduct: String, codUnidad: String): PackageDownloadState {
        return interactor.getPackageStatus(codProduct, codUnidad)
    }

}
