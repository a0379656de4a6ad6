/*
 * Presenter for a product's unit list screen. View requests such as fetching, downloading,
 * deleting, syncing or opening units go to the interactor together with the user, product and
 * course codes fixed at construction. Interactor callbacks come back here and become view updates,
 * router navigation, alerts or analytics events. The only mutable state is viewState. Each
 * transition passes the old and new state to the view's transitionFrom and then stores the new
 * one. Alerts, URLs, the user menu and closing the session only run when the router is also a
 * BaseRouter.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.TypeMenuDialog
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor

class UnitCollectionPresenter(
    private val interactor: UnitCollectionContract.InteractorInput,
    private val router: UnitCollectionContract.Wireframe,
    private val codProduct: String,
    private val codUser: String,
    private val isUserEducamos: Boolean,
    private val idCurso: Int,
    private val activity: AppCompatActivity
):
    BasePresenter<UnitCollectionContract.View>()
    , UnitCollectionContract.InteractorOutput{

    /**
     * Bound to the main looper and created on first use by setState. Posting through it runs the
     * transition on the main thread whichever thread calls setState.
     */
    private val mUiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Starts at Input and is the "from" side of every transition. Each transitionFrom call must be
     * followed by updating it, or the next transition reports a stale previous state.
     */
    private var viewState: UnitCollectionViewState = UnitCollectionViewState.Input
    private val appExecutor: AppExecutor = AppExecutor()

    /**
     * Registers this presenter as the interactor's callback target before any request can be made,
     * so results always come back to these overrides.
     */
    init {
        interactor.output = this
    }

    override fun fetchUnits(isRefresh: Boolean) {

        // Runs getUnits through the executor's mainThread() queue. onChangeOrientation calls the
        // same method inline instead.
        appExecutor.mainThread().execute {
            interactor.getUnits(codProduct, codUser)
        }
    }

    override fun getPiece(idPiece: String, pieces: List<UnitPieceGsonModel>) {
        interactor.getPiece(idPiece, pieces)
    }

    fun saveStatePiece(data: String, pieceId: String, tipo: String) {

    }

    fun getStatePiece(pieceId: String, tipoPieza: String) {

    }

    fun openPieceWeb(url: String) {
        router.showPiezaWeb(url)
    }

    fun getUser() {
        interactor.getUser(codUser)
    }

    /**
     * Connection errors go through setState, so they are posted and applied later, unlike the
     * Loading transitions which change state immediately.
     */
    override fun onConnectionError(error: UnitCollectionViewState) {
        setState(error)
    }

    fun openMenuUnit(unit: UnitModel, downloading: Boolean, downloaded: Boolean, state: String) {
        getView()?.updateUnitSelected(unit)
        // The unit's number is passed as text. allDownloaded is always false here, and the unit is
        // wrapped as a one-element array for a UNIT menu.
        router.openMenuUnits(codUser, isUserEducamos, unit.codProducto, unit.titulo, unit.numUnidad.toString(),
            downloading, downloaded, false, TypeMenuDialog.UNIT, state, arrayOf(unit))
    }

    override fun onDeleteAll() {
        interactor.deleteAll(codProduct)
    }

    override fun onDeleteBlock() {
        interactor.deleteBlock(codProduct)
    }

    override fun onCancelUnit(unit: UnitModel) {
        interactor.cancelUnit(unit)
    }

    override fun onCheckUpdates() {
        interactor.checkUpdates(codUser, codProduct, idCurso)
    }

    override fun onDeleteUnit(unit: UnitModel) {
        // The event is sent before the delete request, tagged with the unit index screen, product
        // code and unit id.
        AnalyticsManager.getInstance().trackEvent(activity, Event.UNIT_DELETE,
        mapOf(
            EventParameter.SCREEN_NAME.getParameterName() to Screens.Indice_unidades.getScreenName(),
            EventParameter.COD_PRODUCT.getParameterName() to unit.codProducto,
            EventParameter.COD_UNIT.getParameterName() to unit.idUnidad
        ))
        interactor.deleteUnit(unit)
    }

    override fun onChangeOrientation() {
        interactor.getUnits(codProduct, codUser)
    }

    override fun onDownloadAllUnits() {
        interactor.downloadAllUnits(codProduct, codUser, activity)
    }

    override fun onShowCancel(unit: UnitModel) {
        getView()?.updateUnitSelected(unit)
        // The cancel prompt goes through onShowMessage, so it only appears when the router is a
        // BaseRouter.
        onShowMessage(MessageModel.getMessage(MessageType.CANCEL_DOWNLOAD, activity))
    }

    override fun onShowDelete(unit: UnitModel) {
        getView()?.updateUnitSelected(unit)
        interactor.showDelete(codProduct, activity)
    }

    override fun onShowDownloadBlock(bloque: UnitBlockGsonModel, unit: UnitModel) {
        getView()?.showDownloadBlock(bloque, unit)
    }

    override fun onDownloadBlock() {
        interactor.downloadBlock(codUser, codProduct, activity)
    }

    fun onAddObserver(codProduct: String, codUnidad: String, observer: PackageObserver) {
        interactor.onAddObserver(codProduct, codUnidad, observer)
    }

    fun openMenuProduct(typeMenu: Boolean, downloading: Boolean, downloaded: Boolean, allDownloaded: Boolean, state: String, lstUnitModel: Array<UnitModel>) {
        // Title and unit number are empty because this menu covers the whole product or a block
        // rather than a single unit.
        router.openMenuUnits(codUser, isUserEducamos, codProduct, "", "", downloading, downloaded, allDownloaded,
            when (typeMenu) {
                // true picks the product menu and false the block menu.
                true -> TypeMenuDialog.PRODUCT
                false -> TypeMenuDialog.BLOCK
        }, state, lstUnitModel)
    }

    override fun onShowDownloadUnit(unit: UnitModel) {
        getView()?.updateUnitSelected(unit)
        interactor.showUnitMessage(unit, activity)
    }

    fun onRemoveObserver(id: String, observer: PackageObserver) {
        interactor.onRemoveObserver(id, observer)
    }

    override fun onShowUpdates(unitList: List<Pair<String, String>>) {
        getView()?.showUpdates(unitList)
    }

    override fun onShowJoinGroup() {
        router.openJoinGroup(codUser, idCurso.toString())
    }

    /**
     * Returns synchronously whatever state the interactor reports for this product and unit pair.
     */
    fun getPackageStatus(codProduct: String, codUnidad: String): PackageDownloadState {
        return interactor.getPackageStatus(codProduct, codUnidad)
    }

    override fun onDownloadUnit(unit: UnitModel) {
        interactor.downloadUnit(codUser, unit, activity)
    }

    override fun onDownloadUpdateUnit(unit: UnitModel?) {

    }

    fun syncUnit(unit: UnitModel) {
        // The view moves to Loading first. The sync is then posted 50 ms later on a Handler bound
        // to the calling thread's looper, so this method returns before the sync begins.
        val state = UnitCollectionViewState.Loading
        getView()?.transitionFrom(viewState, state)
        viewState = state
        Handler().postDelayed({
            interactor.syncUnit(codUser, idCurso, unit)
        }, 50)
    }

    override fun onSynComplete() {
        // Ends the Loading state started by syncUnit or onSynchronizeProduct. It is applied
        // directly, not through mUiHandler.
        val state = UnitCollectionViewState.Input
        getView()?.transitionFrom(viewState, state)
        viewState = state
    }

    override fun onGetExternalUrl(type: TypesExternalsUrlEnum) {
        // The block key is the product code plus "_block", so product "P1" gives "P1_block".
        interactor.getExternalUrl(codUser, idCurso, "${codProduct}_block", null, type)
    }

    override fun onGetName(): String {
        return interactor.getName(codUser)
    }

    override fun onCloseSession() {
        // When the router is not a BaseRouter, nothing happens, including the user deletion.
        if (router is BaseRouter) {
            interactor.deleteUser(codUser)
            (router as BaseRouter).closeSession(codUser, activity)
        }
    }

    override fun onErrorDownloadUnit() {

    }

    override fun onGetPiece(piece: UnitPieceGsonModel?) {
        interactor.showPiece(piece, codUser, codProduct, idCurso)
    }

    override fun onGetUser(userModel: UserModel) {
        getView()?.saveUser(userModel)
    }

    override fun onOpenUnit(codProduct: String, codUnit: String, language: String?) {
        // The parameter codProduct shadows the field, so both the event and the navigation use the
        // caller's codes. The language may be null.
        AnalyticsManager.getInstance().trackEvent(activity, Event.UNIT_OPEN,
            mapOf(
                EventParameter.SCREEN_NAME.getParameterName() to Screens.Indice_unidades.getScreenName(),
                EventParameter.COD_PRODUCT.getParameterName() to codProduct,
                EventParameter.COD_UNIT.getParameterName() to codUnit
            ))
        router.openUnit(codUser, isUserEducamos, codProduct, idCurso, codUnit, language)
    }

    override fun onOpenUrl(url: String) {
        if (router is BaseRouter) {
            (router as BaseRouter).openUrl(activity, url)
        }
    }

    override fun onShowUnit(product: ProductModel) {
        getView()?.showUnits(product)
    }

    override fun onShowVisor(path: String, piece: UnitPieceGsonModel) {
        // A missing piece id is sent as an empty string. The screen is tagged as the unit screen
        // rather than the unit index.
        AnalyticsManager.getInstance().trackEvent(activity, Event.VISOR_OPEN,
            mapOf(
                EventParameter.SCREEN_NAME.getParameterName() to Screens.Unidad.getScreenName(),
                EventParameter.COD_PRODUCT.getParameterName() to codProduct,
                EventParameter.PIECE_ID.getParameterName() to (piece.id ?: "")
            ))
        getView()?.showVisor(path, piece)
    }

    override fun onShowZip(lstOfficePieces: List<OfficePieceModel>) {
        getView()?.showZip(lstOfficePieces)
    }

    /**
     * Works like syncUnit but for a whole product. The parameter shadows the field, so the
     * caller's product code is synchronized.
     */
    override fun onSynchronizeProduct(codProduct: String) {
        val state = UnitCollectionViewState.Loading
        getView()?.transitionFrom(viewState, state)
        viewState = state

        Handler().postDelayed({
            interactor.synchronizeProduct(codProduct, codUser, idCurso, activity)
        }, 50)
    }

    override fun onShowInteractivo(path: String) {
        getView()?.showInteractivo(path)
    }

    override fun onSelectIndex() {
        getView()?.showIndex()
    }

    /**
     * The parameter shadows the activity field, so the menu opens on the activity passed in.
     */
    override fun onOpenUserMenu(activity: AppCompatActivity) {
        if (router is BaseRouter) {
            (router as BaseRouter).showUserMenu(codUser, isUserEducamos, activity)
        }
    }

    fun openUnit(unit: UnitModel) {
        interactor.openUnit(codProduct, unit)
    }

    override fun onShowVideo(path: String) {

    }

    override fun onShowAudio(path: String, titulo: String) {

    }

    override fun onSelectExternalTools() {
        interactor.selectExternalTools(codUser, idCurso)
    }

    override fun onSelectResources(bloque: UnitBlockGsonModel) {
        interactor.showResources(codProduct, bloque)
    }

    override fun onShowPiezaLocal(path: String) {
        if (router is BaseRouter) {
            (router as BaseRouter).showPiezaLocal(activity, path)
        }
    }

    override fun onShowResources(bloque: UnitBlockGsonModel) {
        getView()?.showResources(bloque)
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        if (router is BaseRouter) {
            (router as BaseRouter).showAlert(dialogModel, activity)
        }
    }

    override fun onEmptyList() {
        getView()?.showEmptyUnits()
    }

    override fun onShowList() {
        getView()?.showListUnits()
    }

    override fun onShowError() {
        // While already in DownloadError, repeated error callbacks cause no further transition.
        if (viewState != UnitCollectionViewState.DownloadError) {
            getView()?.transitionFrom(viewState, UnitCollectionViewState.DownloadError)
            viewState = UnitCollectionViewState.DownloadError
        }
    }

    override fun onShowErrorSize(size: Long) {
        // The check is by type, so once in DownloadErrorSize a later call is ignored whatever its
        // size. For example, sizes 100 then 200 leave the state holding 100. The instance given to
        // the view and the stored one are separate but equal in size.
        if (viewState !is UnitCollectionViewState.DownloadErrorSize) {
            getView()?.transitionFrom(viewState, UnitCollectionViewState.DownloadErrorSize(size))
            viewState = UnitCollectionViewState.DownloadErrorSize(size)
        }
    }

    fun setState(state: UnitCollectionViewState) {

        // viewState is read when the post runs, not when setState is called. Queued states are
        // therefore applied in posting order, each from the state before it.
        mUiHandler.post {
            getView()?.transitionFrom(viewState, state)
            viewState = state
        }
    }

    override fun onLoadUnitsFromServer() {
        // Applied immediately on the calling thread, without going through mUiHandler.
        getView()?.transitionFrom(viewState, UnitCollectionViewState.Loading)
        viewState = UnitCollectionViewState.Loading
    }

    override fun onBack() {
        router.back()
    }
}
