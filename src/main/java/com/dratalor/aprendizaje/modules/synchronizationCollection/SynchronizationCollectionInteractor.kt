/*
 * Backs the synchronization collection screen by checking connectivity before license, download
 * and sync requests and reporting each outcome to an output it holds weakly. Work is delegated to
 * a DownloadManager and to unit, sync and user services built over one shared AppDatabase
 * instance. Course and activity syncs run inside doAsync and post their results back through
 * AppExecutor's main thread. Download progress is followed through observers registered on the
 * DownloadManager. onDestroy clears the output and asks AppDatabase to destroy its instance.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.DownloadManager
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.services.SynchronizationServices
import com.dratalor.aprendizaje.services.UnitsServices
import com.dratalor.aprendizaje.services.UserServices
import com.dratalor.aprendizaje.utils.AppExecutor
import com.dratalor.aprendizaje.utils.TextFirstLetterHelper
import com.dratalor.aprendizaje.utils.doAsync

import java.lang.ref.WeakReference

class SynchronizationCollectionInteractor
    (private val context: Context, val downloadManager: DownloadManager) :

    SynchronizationCollectionContract.InteractorInput {

    // Weak so the interactor does not keep the output alive; the getter returns null once the
    // referent is collected or after null has been assigned.
    private var weakOutput: WeakReference<SynchronizationCollectionContract.InteractorOutput>? = null
    override var output: SynchronizationCollectionContract.InteractorOutput?
        get() { return weakOutput?.get() }
        set(value) { weakOutput = WeakReference(value) }

    // Shared by the three services below; getPackagesByCodProduct checks it for null before use.
    private val database = AppDatabase.getInstance(context)

    private val unitServices = UnitsServices(context, database)
    private val syncServices = SynchronizationServices(context, database)
    private val userServices = UserServices(context, database)

    private val appExecutor = AppExecutor()

    // Only connectivity is checked here; the license check itself is left to the output.
    override fun addLicense(camera: Boolean, activity: AppCompatActivity) {
        if(NetworkHelper.isOnline(context)) {
            output?.onCheckLicense(camera, activity)
        }
        else{
            output?.onErrorInternet(SynchronizationCollectionViewState.NoConection)
        }
    }

    override fun cancelUnit(syncItem: SyncItem) {
        // Throws if the item has no unitModel.
        downloadManager.onCancelDownload(syncItem.unitModel!!.codProducto, syncItem.unitModel!!.idUnidad)
    }

    override fun cancelSync(syncItem: SyncItem) {

    }

    override fun cancelAll(listSync: List<SyncItem>) {
        val ids = mutableListOf<String>()
        val syncPackageList = listSync.filter { it.itemType == SyncItemType.PACKAGE  }
        // Flattened as product, unit, product, unit... and regrouped into pairs below
        syncPackageList.forEach { ids.add(it.unitModel!!.codProducto); ids.add(it.unitModel!!.idUnidad) }
        // Each item adds exactly two ids, so no partial window is dropped: [P1, U1, P2, U2]
        // becomes [(P1, U1), (P2, U2)].
        downloadManager.onCancelDownloads(ids.windowed(2,2, false).map { Pair(it[0], it[1])})
    }

    override fun deleteAll(codProduct: String) {
        unitServices.deleteAllUnit(codProduct, downloadManager)
    }

    override fun deleteUser(codUser: String) {
        userServices.clearLoggedByCodUser(codUser)
    }

    // Called from inside the doAsync block in syncAll, so these output calls are not posted
    // through appExecutor.mainThread() the way sync results are.
    private fun downloadAllUnits(listUnits: List<SyncItem>, context: Context) {
        if(NetworkHelper.isOnline(context)) {
            // Every listed unit is downloaded again, one output call per unit.
            listUnits.forEach { output?.onDownloadUnit(it) }
        }
        else{
            output?.onDownloadError(SynchronizationCollectionViewState.NoConection)
        }
    }

    // Hands the download straight to the manager; progress reaches the screen through observers
    // added with onAddObserver.
    override fun downloadUnit(codUser: String, syncItem: SyncItem, context: Context) {
        if(NetworkHelper.isOnline(context))
            downloadManager.downloadUnit(codUser, syncItem.unitModel!!)
        else{
            output?.onDownloadError(SynchronizationCollectionViewState.NoConection)
        }
    }

    override fun getItemSync(codUser: String) {
        val listSync = syncServices.getSyncList(codUser)
        // A null list and an empty list both end in onEmptyList.
        if(!listSync.isNullOrEmpty()){
            output?.onGetItemSync(listSync)
        }
        else{
            output?.onEmptyList()
        }
    }

    override fun getName(codUser: String): String {
        // If the lookup's data is null, name is null and the !! on the next line throws.
        val name = (userServices.getUserByCodUser(codUser).data as UserModel?)?.user
        return TextFirstLetterHelper.getFirstLetters(name!!)!!
    }

    override fun getPackagesByCodProduct(codProduct: String): List<PackageModel>? {
        return if(database == null) {
            null
        } else {
            PackagesDbRepository.getByCodProduct(codProduct, database)
        }
    }

    // PACKAGE items are downloaded again and ACTIVITY items trigger one syncServices.syncAll for
    // the user; items of any other type are ignored. With 2 packages and 3 activities, this makes
    // two onDownloadUnit calls and one syncAll call, followed by onSyncSuccess or SyncError
    // carrying the 3 activities.
    override fun syncAll(listSync: List<SyncItem>, codUser: String) {
        if(NetworkHelper.isOnline(context)) {
            doAsync {
                val listUnits = listSync.filter { it.itemType == SyncItemType.PACKAGE }
                val listActivity = listSync.filter { it.itemType == SyncItemType.ACTIVITY }
                if (listUnits.isNotEmpty())
                    downloadAllUnits(listUnits, context)

                if (listActivity.isNotEmpty()) {
                    val syncAll = syncServices.syncAll(codUser)
                    // The service call ran inside doAsync; only the output callback is moved to
                    // the main thread.
                    appExecutor.mainThread().execute {
                        if (syncAll) {
                            output?.onSyncSuccess(listActivity)
                        } else {
                            output?.onDownloadError(SynchronizationCollectionViewState.SyncError(listItemSync = listActivity))
                        }
                    }
                }
            }.execute()
        }
        else{
            output?.onDownloadError(SynchronizationCollectionViewState.NoConection)
        }
    }

    // Requires activityStatePieceModel to be non-null, because its codProduct and idCourse select
    // the course to sync.
    override fun syncCourse(codUser: String, syncItem: SyncItem, context: Context) {
        if(NetworkHelper.isOnline(context)) {
            doAsync {
                // Wrapped in a list so that the same success and error callbacks used by syncAll
                // apply.
                val listSync = mutableListOf<SyncItem>()
                listSync.add(syncItem)
                val syncCourse = syncServices.syncCourse(codUser,
                    syncItem.activityStatePieceModel!!.codProduct, syncItem.activityStatePieceModel!!.idCourse)

                appExecutor.mainThread().execute {
                    if (syncCourse) {
                        output?.onSyncSuccess(listSync)
                    } else {
                        output?.onDownloadError(SynchronizationCollectionViewState.SyncError(listItemSync = listSync))
                    }
                }
            }.execute()
        } else{
            output?.onDownloadError(SynchronizationCollectionViewState.NoConection)
        }
    }

    override fun onDestroy() {
        // Stores a WeakReference to null, so later output?. calls do nothing.
        output = null
        AppDatabase.destroyInstance()
    }

    override fun onAddObserver(codProduct: String, codUnidad: String, observer: PackageObserver) {
        downloadManager.onAddObserver(codProduct, codUnidad, observer)
    }

    // Removal is keyed by a single id, whereas adding uses the product and unit codes.
    override fun onRemoveObserver(id: String, observer: PackageObserver) {
        downloadManager.onRemoveObserver(id, observer)
    }

    override fun getPackageStatus(codProduct: String, codUnidad: String): PackageDownloadState {
        return downloadManager.getPackageState(codProduct, codUnidad)
    }
}
