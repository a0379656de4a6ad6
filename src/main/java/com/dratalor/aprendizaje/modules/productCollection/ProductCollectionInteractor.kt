/*
 * Connects the product-collection screen to local data services, the shared download manager and
 * network checks. Results go back through the output callback, which is held only weakly so this
 * class does not keep a discarded listener alive. Product lists, courses, users and sync state
 * come from four service objects that share one database instance. Download, cancel and observer
 * calls are passed to the download manager given in the constructor. onDestroy clears the output
 * and asks AppDatabase to destroy its shared instance.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.modules.synchronizationCollection.SyncItemType
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.DownloadManager
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.services.ProductsServices
import com.dratalor.aprendizaje.services.SynchronizationServices
import com.dratalor.aprendizaje.services.UnitsServices
import com.dratalor.aprendizaje.services.UserServices
import com.dratalor.aprendizaje.utils.TextFirstLetterHelper
import java.lang.ref.WeakReference

class ProductCollectionInteractor(
    private val context: Context,
    private val downloadManager: DownloadManager
) : ProductCollectionContract.InteractorInput {
    /**
     * This single instance is handed to all four services below. It is nullable, and the package
     * lookups return null when it is missing.
     */
    private val database = AppDatabase.getInstance(context)
    private val productServices = ProductsServices(context, database)
    private val unitServices = UnitsServices(context, database)
    private val syncServices = SynchronizationServices(context, database)
    private val userServices = UserServices(context, database)

    private var weakOutput: WeakReference<ProductCollectionContract.InteractorOutput>? = null
    override var output: ProductCollectionContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {
            // Assigning null still wraps it in a new reference, so the getter returns null
            // afterwards.
            weakOutput = WeakReference(value)
        }

    /**
     * Only connectivity is checked here. License handling is left to the output, which gets the
     * same camera flag and activity.
     */
    override fun addLicense(camera: Boolean, activity: AppCompatActivity) {
        if (NetworkHelper.isOnline(context))
            output?.onCheckLicense(camera, activity)
        else
            output?.onErrorInternet(ProductCollectionViewState.NoConection(MessageType.WITHOUT_CONEXION_GENERIC))
    }

    override fun deleteAll(codProduct: String) {
        unitServices.deleteAllUnit(codProduct, downloadManager)
    }

    override fun deleteBlock(codProduct: String) {
        unitServices.deleteBlock(codProduct, downloadManager)
    }

    override fun deleteUser(codUser: String) {
        userServices.clearLoggedByCodUser(codUser)
    }

    override fun checkUpdates(codUser: String) {
        val syncList = syncServices.getSyncList(codUser)
        if (!syncList.isNullOrEmpty()) {
            // Only ACTIVITY sync items become updates, each paired with the SYNCRO status, and no
            // duplicates are removed. For example, two ACTIVITY items for product P yield two (P,
            // SYNCRO) pairs. The true flag reflects a non-empty sync list, even if no ACTIVITY
            // item was in it.
            val updates = syncList.filter { it->
                it.itemType == SyncItemType.ACTIVITY
            }.map { syncItem ->
                return@map Pair(syncItem.activityStatePieceModel!!.codProduct, UpdateState.SYNCRO.status)
            }.toMutableList()
            output?.onShowUpdates(updates, true)
        }else{
            output?.onShowUpdates(emptyList(), false)
        }
    }

    override fun downloadProduct(codProduct: String, codUser: String, context: Context) {
        // Connectivity is checked with the context passed in, not the one given to the
        // constructor. Units already downloaded are skipped, and every other unit is queued with
        // its own call.
        if (NetworkHelper.isOnline(context)) {
            val unidades = unitServices.getUnits(codProduct, codUser).unidades
            unidades?.filter { !it.isDownloaded }?.forEach { model ->
                downloadManager.downloadUnit(codUser, model)
            }
        } else output?.onErrorInternet(ProductCollectionViewState.NoConection(MessageType.WITHOUT_CONEXION_GENERIC))
    }

    override fun getName(codUser: String): String {
        // Both !! operators throw if the user or the helper result is missing.
        val user = userServices.getUserByCodUser(codUser).data?.user!!
        return TextFirstLetterHelper.getFirstLetters(user)!!
    }

    override fun getPackagesByCodProduct(codProduct: String): List<PackageModel>? {
        // Null is returned only when the database instance is null.
        database?.let {db ->
            return PackagesDbRepository.getByCodProduct(codProduct, db)
        } ?: return null
    }

    override fun getProducts(codUser: String, isOnline: Boolean) {
        if (isOnline) {
            // The output is told a server load has started before the async request. Results
            // arrive later through the callback.
            output?.onLoadProductsFromServer()
            productServices.getProductsAsync(codUser) { results ->
                if (results.isNotEmpty()) output?.onGetProducts(results)
                else output?.onEmptyList()
            }
        } else {
            val productsResponse = productServices.getProductsOffline(codUser)
            // A null offline result counts as an empty list. A non-null but empty list still goes
            // to onGetProducts.
            if (productsResponse.data != null) output?.onGetProducts(productsResponse.data)
            else output?.onEmptyList()
        }
    }

    /**
     * Returns the names of packages that are waiting or downloading. The package name is used as
     * the unit code.
     */
    private fun getUnitIdsByCodProduct(codProduct: String): List<String>? {
        database?.let {db ->
            return PackagesDbRepository.getByCodProduct(codProduct, db)
                .filter{isPackageInQueue(it.codProducto, it.name)}
                .map { it.name }
        } ?: return null
    }

    private fun isPackageInQueue(codProduct: String, codUnidad: String): Boolean{
        val status = downloadManager.getPackageState(codProduct, codUnidad)
        // Every other download state counts as not queued.
        return status is PackageDownloadState.WaitingToDownload
                    || status is PackageDownloadState.Downloading
    }

    override fun onCancelAll(codProduct: String) {
        // Only units still queued or downloading are cancelled, keyed by (product, unit) pairs. If
        // the database is null, nothing is cancelled.
        getUnitIdsByCodProduct(codProduct)?.let { units ->
            val ids = units.map { codUnit -> Pair(codProduct, codUnit) }
            downloadManager.onCancelDownloads(ids)
        }
    }

    override fun onDestroy() {
        output = null
        AppDatabase.destroyInstance()
    }

    override fun openProduct(codUser: String, product: ProductModel) {
        val courses = productServices.getCoursesByUserAndProduct(product.codProduct, codUser)
        // When no course is found, nothing happens and the output is not notified.
        if (!courses.isNullOrEmpty()) {
            if (courses.size == 1) {
                // With any unit already downloaded, the product card is toggled instead of opened
                if (product.unidades?.any { it.isDownloaded } == true)
                    output?.onChangeVisibility(product.codProduct, true, true)
                else output?.onOpenProduct(product, courses[0].idCurso!!, courses[0].grupos?.firstOrNull())
            } else output?.onShowCourses(courses, product)
        }
    }

    override fun sendCodSchool(codUser: String, context: Context) {
        // This throws if the user is missing. A lookup that returns no data is not reported to the
        // output.
        val user = userServices.getUserByCodUser(codUser).data!!
        val saltoModel = userServices.saltoEducamos(user.codSchool.toString())
        if (saltoModel.data != null)
            output?.onSuccess(saltoModel.data!!)
    }

    override fun synchronizeProduct(
        product: ProductModel,
        codUser: String,
        goProduct: Boolean,
        context: Context
    ) {
        if (NetworkHelper.isOnline(context)) {
            // A failed sync reports SYNC_ERROR. It does not stop goProduct from opening the
            // product afterwards.
            if (syncServices.syncProduct(codUser, product.codProduct))
                checkUpdates(codUser)
            else output?.onErrorInternet(ProductCollectionViewState.NoConection(MessageType.SYNC_ERROR))
        } else if (!goProduct)
            output?.onErrorInternet(ProductCollectionViewState.NoConection(MessageType.WITHOUT_CONEXION_GENERIC))

        if (goProduct) {
            val courses = productServices.getCoursesByUserAndProduct(product.codProduct, codUser)
            if (!courses.isNullOrEmpty()) {
                // Unlike openProduct, this path opens a single-course product even when some of
                // its units are already downloaded.
                if (courses.size == 1)
                    output?.onOpenProduct(product, courses[0].idCurso!!, courses[0].grupos?.firstOrNull())
                else output?.onShowCourses(courses, product)
            }
        }
    }

    override fun onAddObserver(codProduct: String, codUnidad:String, observer: PackageObserver){
        downloadManager.onAddObserver(codProduct, codUnidad, observer)
    }

    /**
     * Observers are removed by a single id, while they are added by product and unit codes.
     */
    override fun onRemoveObserver(id: String, observer: PackageObserver){
        downloadManager.onRemoveObserver(id, observer)
    }

    override fun getPackageStatus(codProduct: String, codUnidad: String): PackageDownloadState {
        return downloadManager.getPackageState(codProduct, codUnidad)
    }
}
