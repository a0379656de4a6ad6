/*
 * Drives the synchronization screen. It forwards user actions to the interactor, receives the
 * interactor's results through the InteractorOutput callbacks, and turns them into view updates,
 * router navigation and analytics events. The current screen state lives in viewState, and each
 * change calls view.transitionFrom(old, new) before viewState is overwritten, so the view sees
 * both the state it leaves and the one it enters. Navigation and alerts run only when the
 * wireframe is a BaseRouter, and package observers and status queries pass straight to the
 * interactor.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver

class SynchronizationCollectionPresenter(private val interactor: SynchronizationCollectionContract.InteractorInput,
                                         private val router: SynchronizationCollectionContract.Wireframe,
                                         private val codUser: String, private val isUserEducamos: Boolean,
                                         private val activity: AppCompatActivity
) : BasePresenter<SynchronizationCollectionContract.View>(), SynchronizationCollectionContract.InteractorOutput {

    /**
     * Last state handed to the view. It starts as Input and is the "from" side of the next
     * transitionFrom call.
     */
    private var viewState: SynchronizationCollectionViewState =
        SynchronizationCollectionViewState.Input

    /**
     * Created on first use and bound to the main looper, so blocks posted by setState run on the
     * UI thread.
     */
    private val mUiHandler by lazy { Handler(Looper.getMainLooper()) }

    init {
        // Registers this presenter as the interactor's callback target; without it, no interactor
        // result would reach this presenter.
        interactor.output = this
    }

    /**
     * With isStarting true, the view moves to Loading first; with false, the list is refetched
     * without showing the loading state.
     */
    fun fetchItemSync(isStarting: Boolean) {
        if (isStarting) {
            val nextViewState = SynchronizationCollectionViewState.Loading
            view?.transitionFrom(viewState, nextViewState)
            viewState = nextViewState
        }
        interactor.getItemSync(codUser)
    }

    override fun checkLicense(camera: Boolean, activity: AppCompatActivity) {
        interactor.addLicense(camera, activity)
    }

    fun setState(state: SynchronizationCollectionViewState) {
        // The transition is posted rather than applied directly, so it runs on the main thread
        // whichever thread calls setState. viewState is read when the block runs, not when it is
        // queued.
        mUiHandler.post {
            view?.transitionFrom(viewState, state)
            viewState = state
        }
    }

    override fun onCancelUnit(syncItem: SyncItem) {
        interactor.cancelUnit(syncItem)
    }

    override fun onCancelSync(syncItem: SyncItem) {
        interactor.cancelSync(syncItem)
    }

    override fun onChangeOrientation() {
        interactor.getItemSync(codUser)
    }

    override fun onDownloadUnit(syncItem: SyncItem) {
        // Logs the single-unit sync before starting it. unitModel must be non-null here, or the !!
        // throws before the download is requested.
        AnalyticsManager.getInstance().trackEvent(
            activity, Event.SYNC_UNIT, mapOf(
                Pair(
                    EventParameter.SCREEN_NAME.parameterName,
                    Screens.Sincronizacion.screenName
                ),
                Pair(
                    EventParameter.COD_PRODUCT.parameterName,
                    syncItem.unitModel!!.codProducto
                )
            )
        )
        interactor.downloadUnit(codUser, syncItem, activity)
    }

    /**
     * Returns to Input before showing the list, ending any Loading set by fetchItemSync or
     * onLoadItemSyncFromServer.
     */
    override fun onGetItemSync(listItemSync: List<SyncItem>) {
        val nextViewState = SynchronizationCollectionViewState.Input
        view?.transitionFrom(viewState, nextViewState)
        viewState = nextViewState
        view?.showItemSync(listItemSync)
    }

    override fun onGetName(): String {
        return interactor.getName(codUser)
    }

    override fun onDownloadUpdateProduct(syncItem: SyncItem) {
        view?.updateItemSync(syncItem)
    }

    override fun onErrorDownloadProduct() {
        view?.updateItemSync(null)
    }

    override fun onCheckLicense(camera: Boolean, activity: AppCompatActivity) {
        if (router is BaseRouter) {
            router.openCheckLicenses(codUser, camera, activity)
        }
    }

    override fun onCloseSession() {
        if (router is BaseRouter) {
            // The user's stored data is deleted before the router closes the session, and both
            // steps are skipped when the router is not a BaseRouter.
            interactor.deleteUser(codUser)
            router.closeSession(codUser, activity)
        }
    }

    @Override
    override fun onErrorInternet(error: SynchronizationCollectionViewState) {
        setState(error)
    }

    @Override
    override fun onDownloadError(error: SynchronizationCollectionViewState) {
        setState(error)
    }

    override fun onOpenUserMenu(activity: AppCompatActivity) {
        if (router is BaseRouter) {
            router.showUserMenu(codUser, isUserEducamos, activity)
        }
    }

    override fun onEmptyList() {
        val nextViewState = SynchronizationCollectionViewState.Input
        view?.transitionFrom(viewState, nextViewState)
        viewState = nextViewState
        view?.showEmptyList()
    }

    /**
     * Loading stays until a later callback replaces it, such as onGetItemSync or onEmptyList.
     */
    override fun onLoadItemSyncFromServer() {
        view?.transitionFrom(viewState, SynchronizationCollectionViewState.Loading)
        viewState = SynchronizationCollectionViewState.Loading
    }

    override fun onCancelAll(listSync: List<SyncItem>) {
        interactor.cancelAll(listSync)
    }

    override fun onDeleteAll(codProduct: String) {
        interactor.deleteAll(codProduct)
    }

    override fun onRemoveItem(position: Int) {
        view?.removeItem(position)
    }

    /**
     * Highlights the item, then asks for confirmation with the cancel-download message, which
     * onShowMessage shows through the router.
     */
    override fun onShowCancelAll(syncItem: SyncItem) {
        view?.updateItemSyncSelected(syncItem)
        onShowMessage(MessageModel.getMessage(MessageType.CANCEL_DOWNLOAD, activity))
    }

    override fun onShowError() {
        // Repeated reports are ignored while DownloadError is already showing, so the view
        // transitions only once.
        if (viewState != SynchronizationCollectionViewState.DownloadError) {
            view?.transitionFrom(viewState, SynchronizationCollectionViewState.DownloadError)
            viewState = SynchronizationCollectionViewState.DownloadError
        }
    }

    override fun onShowErrorSize(size: Long) {
        // Checked by type, not by value. While DownloadErrorSize(500) is showing, a later report
        // of 800 is ignored, and the shown size stays 500.
        if (viewState !is SynchronizationCollectionViewState.DownloadErrorSize) {
            view?.transitionFrom(
                viewState,
                SynchronizationCollectionViewState.DownloadErrorSize(size)
            )
            viewState = SynchronizationCollectionViewState.DownloadErrorSize(size)
        }
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        if (router is BaseRouter) {
            router.showAlert(dialogModel, activity)
        }
    }

    override fun onSyncSuccess(listSync: List<SyncItem>) {
        view?.removeList(listSync)
    }

    /**
     * Logs one SYNC_ALL event for the whole batch, with no product code, then syncs the list for
     * this user.
     */
    override fun onSyncAll(listSync: List<SyncItem>) {
        AnalyticsManager.getInstance().trackEvent(
            activity, Event.SYNC_ALL, mapOf(
                Pair(
                    EventParameter.SCREEN_NAME.parameterName,
                    Screens.Sincronizacion.screenName
                )
            )
        )
        interactor.syncAll(listSync, codUser)
    }

    override fun onSyncCourse(syncItem: SyncItem, context: Context) {
        // Uses the caller's context for analytics. activityStatePieceModel must be non-null, or
        // the !! throws before the sync starts.
        AnalyticsManager.getInstance().trackEvent(
            context, Event.SYNC_UNIT, mapOf(
                Pair(
                    EventParameter.SCREEN_NAME.parameterName,
                    Screens.Sincronizacion.screenName
                ),
                Pair(
                    EventParameter.COD_PRODUCT.parameterName,
                    syncItem.activityStatePieceModel!!.codProduct
                )
            )
        )

        interactor.syncCourse(codUser, syncItem, context)
    }

    /**
     * The presenter keeps no observer list of its own; registration and removal live in the
     * interactor.
     */
    fun onAddObserver(codProduct: String, codUnidad: String, observer: PackageObserver) {
        interactor.onAddObserver(codProduct, codUnidad, observer)
    }

    fun onRemoveObserver(id: String, observer: PackageObserver) {
        interactor.onRemoveObserver(id, observer)
    }

    fun getPackageStatus(codProduct: String, codUnidad: String): PackageDownloadState =
        interactor.getPackageStatus(codProduct, codUnidad)
}
