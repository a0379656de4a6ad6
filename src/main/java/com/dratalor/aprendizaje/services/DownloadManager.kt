/*
 * Keeps a download state for each product unit, queues zip downloads of unit packages, runs them
 * one at a time and records progress and outcome in holders that also carry each unit's observers.
 * Holders live in packageDataHolders under the product code joined to the unit code, and are built
 * from the packages database on first use. downloadUnit queues a DownloadDataHolder, and
 * startPendingDownload launches it when no holder is in the Downloading state and there is room on
 * disk. downloadPackage streams the file through downloadZip, and its completion handler unzips it
 * and calls onDownloadComplete, which updates the database and state and starts the next queued
 * item. Cancelling changes a holder's state away from Downloading, which the progress callback
 * notices and uses to cancel the coroutine.
 */
package com.dratalor.aprendizaje.services

import android.content.Context
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.interceptors.HttpLoggingInterceptor
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.helpers.IOHelper
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.repositories.api.BaseApiRepository
import com.dratalor.aprendizaje.repositories.api.interfaces.ProductPackageApiInterface
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.entities.DownloadDataHolder
import com.dratalor.aprendizaje.services.entities.PackageDataHolder
import com.dratalor.aprendizaje.utils.SpaceAvailableHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

/**
 * One queue and one holder map are shared by all calls on an instance, and downloads run on
 * GlobalScope, so they outlive the caller.
 */
class DownloadManager(
    private val context: Context,
    private val database: AppDatabase
) : BaseServices(context, database), IDownloadManager {

    /**
     * Keyed by codProduct + unit code with no separator, so product "P1" and unit "U2" give
     * "P1U2". A ConcurrentHashMap is used because callers, main-thread progress callbacks and
     * completion handlers all touch it.
     */
    internal var packageDataHolders: MutableMap<String, PackageDataHolder> = ConcurrentHashMap()
    /**
     * FIFO of units waiting for a free slot. Entries leave by poll when started, or by equality
     * when cancelled.
     */
    private val downloadQueue = ConcurrentLinkedQueue<DownloadDataHolder>()
    /**
     * Number of holders allowed in the Downloading state before startPendingDownload stops taking
     * from the queue.
     */
    private val concurrentDownloadsLimit = 1
    /**
     * A new Downloading progress is stored only when the relative increase exceeds this many
     * percent.
     */
    internal val increaseValueNotification = 10

    override fun onAddObserver(
        codProduct: String,
        packageCode: String,
        observer: PackageObserver
    ) {
        // Builds the holder from the database on first use, so an observer can attach before any
        // download starts. The !! below expects the holder under the joined key.
        if (!packageDataHolders.containsKey(codProduct + packageCode)) {
            createDataHolder(codProduct, packageCode)
        }
        // Keeps the same observer from being registered twice in the holder's list.
        if (!packageDataHolders[codProduct + packageCode]!!.observers.contains(observer)) {
            packageDataHolders[codProduct + packageCode]?.observers?.add(observer)
        }
    }

    /**
     * Stores the holder under the unit id read from the database. The state starts as Ready when
     * the unit is marked downloaded and as Cloud otherwise.
     */
    private fun createDataHolder(codProduct: String, packageCode: String) {
        val unit = PackagesDbRepository.getByCodUnit(codProduct, packageCode, database)
        packageDataHolders[unit.id] = PackageDataHolder(packageCode, unit.isDownloaded, mutableListOf())
        packageDataHolders[unit.id]?.downloadStatus =
            if (unit.isDownloaded) PackageDownloadState.Ready
            else PackageDownloadState.Cloud
    }

    /**
     * The id is the already joined key. An unknown id or observer is ignored.
     */
    override fun onRemoveObserver(id: String, observer: PackageObserver) {
        if (packageDataHolders.containsKey(id) &&
            packageDataHolders.getValue(id).observers.contains(observer)
        ) {
            packageDataHolders[id]?.observers?.remove(observer)
        }
    }

    override fun getPackageState(codProduct: String, packageCode: String): PackageDownloadState {
        if (!packageDataHolders.containsKey(codProduct + packageCode)) {
            createDataHolder(codProduct, packageCode)
        }
        // This check covers a holder that was stored under a unit id different from the joined
        // key. In that case the method throws instead of returning a state.
        if (packageDataHolders.containsKey(codProduct + packageCode)) {
            return packageDataHolders[codProduct + packageCode]!!.downloadStatus
        }
        throw RuntimeException("Package not found id: %s".format(codProduct + packageCode))
    }

    /**
     * Does nothing when the unit is already waiting or downloading, or when the device is offline.
     * Otherwise it queues the unit and tries to start it at once. urlPacket and nameStorage must
     * be non-null, or the !! throws.
     */
    override fun downloadUnit(codUser: String, unit: UnitModel) {
        if (shouldDownloadUnit(unit.codProducto, unit.idUnidad)
        ) return

        if (NetworkHelper.isOnline(context)) {
            // Marking the unit as waiting makes a second downloadUnit call for it return early.
            packageDataHolders[unit.id]?.downloadStatus = PackageDownloadState.WaitingToDownload
            val downloadData = DownloadDataHolder(
                unit.codProducto,
                unit.idUnidad,
                unit.urlPacket!!,
                null,
                context,
                codUser,
                unit.nameStorage!!,
                unit.sizePackage,
                unit.isDownloaded
            )
            downloadQueue.add(downloadData)
            startPendingDownload()
        }
    }

    /**
     * Returns true for units already queued or in progress, which downloadUnit treats as a reason
     * to skip. Calling getPackageState also creates the holder if it is missing.
     */
    private fun shouldDownloadUnit(codProduct: String, packageCode: String): Boolean {
        val packageState = getPackageState(codProduct, packageCode)
        return (packageState is PackageDownloadState.WaitingToDownload ||
                packageState is PackageDownloadState.Downloading)
    }

    /**
     * Synchronized so that concurrent callers cannot both see a free slot and start two downloads.
     * downloadPackage returns at once, so the pass after a start counts the new Downloading entry
     * and exits the loop.
     */
    @Synchronized
    private fun startPendingDownload() {
        while (downloadQueue.isNotEmpty()) {
            val downloadingQueue = packageDataHolders.filter {
                it.value.downloadStatus is PackageDownloadState.Downloading
            }
            if (downloadingQueue.count() >= concurrentDownloadsLimit) break

            val downloadData = downloadQueue.poll()
            downloadData?.let {
                // Negative when twice the package size fits in the free space
                val necessarySpace = (2 * it.size) - SpaceAvailableHelper.getSpaceAvailable(context)
                // For example, size 300 with 1000 free gives 600 - 1000 = -400, so the download
                // starts. With 500 free it gives 100 and the unit is rejected. Equal values give
                // 0, which also rejects.
                if (necessarySpace < 0L) {
                    // Setting Downloading(0.0) before launching takes the slot and gives the
                    // progress callback a Downloading state to compare against.
                    packageDataHolders[it.codProduct + it.codUnidad]?.downloadStatus =
                        PackageDownloadState.Downloading(0.0)
                    downloadPackage(it)
                } else {
                    // ErrorSize carrying the shortfall is assigned and then replaced by Cloud. The
                    // recursive call re-enters the same reentrant lock and moves on to the next
                    // queued unit.
                    packageDataHolders[it.codProduct + it.codUnidad]?.downloadStatus =
                        PackageDownloadState.ErrorSize(necessarySpace)
                    packageDataHolders[it.codProduct + it.codUnidad]?.downloadStatus =
                        PackageDownloadState.Cloud
                    startPendingDownload()
                }
            }
        }
    }

    /**
     * The zip is written as codUnidad.zip under filesDir, then pathLocalProducts, then codProduct.
     * The transfer runs on Dispatchers.Default in GlobalScope, so it is not tied to a screen's
     * lifecycle.
     */
    private fun downloadPackage(downloadDataHolder: DownloadDataHolder) {
        val directoryPath = "${context.filesDir.path}" +
                "${File.separator}${AppConfig.pathLocalProducts}" +
                "${File.separator}${downloadDataHolder.codProduct}${File.separator}"

        val fileName = "%s.zip".format(downloadDataHolder.codUnidad)
        var originalValue: Double
        var increase = 0.0
        var downloadPercent = 0.0
        // Stays true unless the progress callback finds a state other than Downloading. It is
        // passed to onDownloadComplete so that cancels skip the Error state.
        var errorDownload = true
        var currentDownloadStatus: PackageDownloadState?
        var downloadStatus: PackageDownloadState.Downloading
        AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BODY)
        GlobalScope.launch(Dispatchers.Default) {
            downloadZip(
                File(directoryPath),
                fileName,
                downloadDataHolder.urlPacket,
                this
            ) { bytesRead, fileAux ->
                if (packageDataHolders.containsKey(downloadDataHolder.codProduct+downloadDataHolder.codUnidad)) {
                    // For example, 2,500,000 of 10,000,000 bytes gives 25.0.
                    downloadPercent = ((bytesRead * 100.toDouble()) / fileAux)
                    downloadStatus = PackageDownloadState.Downloading(downloadPercent)
                    currentDownloadStatus =
                        packageDataHolders[downloadDataHolder.codProduct + downloadDataHolder.codUnidad]?.downloadStatus
                    if (currentDownloadStatus is PackageDownloadState.Downloading) {
                        originalValue =
                            (currentDownloadStatus as PackageDownloadState.Downloading).progress
                        // Relative growth in percent since the last published progress
                        increase = ((downloadPercent - originalValue) / originalValue) * 100
                        // From a stored 20.0 to 23.0 the increase is 15, which is above 10, so
                        // 23.0 is stored. From 20.0 to 21.0 it is 5 and nothing changes. The first
                        // callback divides by the initial 0.0, and a positive percent gives
                        // Infinity, so it is stored. Reaching the full size is stored regardless
                        // of the increase.
                        if (increase > increaseValueNotification || fileAux == bytesRead) {
                            packageDataHolders[downloadDataHolder.codProduct + downloadDataHolder.codUnidad]?.downloadStatus =
                                downloadStatus
                        }
                    } else {
                        // A state other than Downloading means the unit was cancelled or reset
                        // elsewhere. Cancelling the job ends the transfer, and false marks it as
                        // not a failure.
                        errorDownload = false
                        this@launch.cancel()
                    }
                }
            }
        }.invokeOnCompletion {
            // Runs after the job ends for any reason: a normal finish, a failed request or a
            // cancel. The unzip result is what onDownloadComplete receives as success.
            val unitPath =
                "%s%s%s".format(downloadDataHolder.codProduct, File.separator, downloadDataHolder.codUnidad)
            IOHelper.deleteFile(fileName, context)
            val fileExtracted = IOHelper.unzipFileUnit(
                fileName,
                unitPath,
                downloadDataHolder.codProduct,
                context
            )
            // errorDownload is still true for finished transfers and failed requests. It is only
            // read when extraction reports false.
            onDownloadComplete(downloadDataHolder, fileExtracted, errorDownload)

        }
    }

    /**
     * Returns early when the holder has been removed, and then the next queued item is not
     * started.
     */
    private fun onDownloadComplete(
        downloadDataHolder: DownloadDataHolder,
        success: Boolean,
        errorDownload: Boolean
    ) {
        if(!packageDataHolders.containsKey(downloadDataHolder.codProduct+downloadDataHolder.codUnidad)){
            return
        }
        val currentDownloadPackageStatus =
            packageDataHolders[downloadDataHolder.codProduct + downloadDataHolder.codUnidad]
        if (success) {
            // Unit codes containing "block" are tracked as block downloads and skip the per-course
            // synchronization.
            if (!downloadDataHolder.codUnidad.contains("block")) {
                AnalyticsManager.getInstance().trackEvent(
                    context,
                    Event.UNIT_DOWNLOAD,
                    mapOf(
                        Pair(EventParameter.SCREEN_NAME.parameterName, Screens.Indice_unidades.screenName),
                        Pair(EventParameter.COD_PRODUCT.parameterName, downloadDataHolder.codProduct),
                        Pair(EventParameter.COD_UNIT.parameterName, downloadDataHolder.codUnidad)
                    )
                )
                // The unit is synchronized for each course the user has for this product. A null
                // course list skips this step, and a null idCurso throws.
                ProductsServices(context, database).getCoursesByUserAndProduct(
                    downloadDataHolder.codProduct, downloadDataHolder.codUser
                )?.forEach {
                    SynchronizationServices(context, database).syncUnit(
                        downloadDataHolder.codUser,
                        downloadDataHolder.codProduct,
                        it.idCurso!!,
                        downloadDataHolder.codUnidad
                    )
                }
            } else {
                AnalyticsManager.getInstance().trackEvent(
                    context,
                    Event.BLOCK_DOWNLOAD,
                    mapOf(
                        Pair(EventParameter.SCREEN_NAME.parameterName, Screens.Indice_unidades.screenName),
                        Pair(EventParameter.COD_PRODUCT.parameterName, downloadDataHolder.codProduct),
                        Pair(EventParameter.COD_UNIT.parameterName, downloadDataHolder.codUnidad)
                    )
                )
            }

            // The downloaded flag is persisted before the in-memory holder is updated.
            onChangePackateStatus(downloadDataHolder.codProduct, downloadDataHolder.codUnidad, true)
            currentDownloadPackageStatus?.downloadStatus = PackageDownloadState.Ready
            currentDownloadPackageStatus?.isDownloaded = true

        } else {
            // When errorDownload is true, Error is set first and then replaced below by Ready or
            // Cloud, depending on whether the unit was already marked downloaded.
            if (errorDownload) {
                currentDownloadPackageStatus?.downloadStatus =
                    if (currentDownloadPackageStatus!!.isDownloaded) PackageDownloadState.Ready
                    else PackageDownloadState.Error
            }
            currentDownloadPackageStatus?.downloadStatus =
                if (currentDownloadPackageStatus!!.isDownloaded) PackageDownloadState.Ready
                else PackageDownloadState.Cloud
        }

        // The next queued item can start only because the holder has left the Downloading state
        // above.
        startPendingDownload()

    }

    /**
     * Writes the unit's downloaded flag to the packages table.
     */
    private fun onChangePackateStatus(
        codProduct: String,
        codUnidad: String,
        isDownloaded: Boolean
    ) {
        PackagesDbRepository.updatePackageStatus(
            codProduct,
            codUnidad,
            isDownloaded,
            database
        )
    }

    /**
     * Ignores units without a holder. Otherwise it clears the flag in both the database and the
     * holder.
     */
    override fun onDeleteUnit(codProduct: String, codUnidad: String) {
        if (!packageDataHolders.containsKey(codProduct + codUnidad)) {
            return
        }
        onChangePackateStatus(codProduct, codUnidad, false)
        packageDataHolders[codProduct + codUnidad]?.downloadStatus = PackageDownloadState.Cloud
        packageDataHolders[codProduct + codUnidad]?.isDownloaded = false
    }

    /**
     * Moving the state away from Downloading makes a running transfer cancel itself on its next
     * progress callback. The !! requires a holder for this pair.
     */
    override fun onCancelDownload(codProduct: String, codUnidad: String) {
        val currentDownloadPackageStatus = packageDataHolders[codProduct + codUnidad]
        currentDownloadPackageStatus?.downloadStatus =
            if (currentDownloadPackageStatus!!.isDownloaded) PackageDownloadState.Ready
            else PackageDownloadState.Cloud
        // Removal relies on DownloadDataHolder equality with a holder built from the unit code
        // alone.
        downloadQueue.remove(DownloadDataHolder(codUnidad))
        startPendingDownload()
    }

    /**
     * Unlike onCancelDownload, this sets Cloud even for units already downloaded, and it skips
     * pairs without a holder.
     */
    override fun onCancelDownloads(codUnidadList: List<Pair<String, String>>) {
        for (codUnidad in codUnidadList) {
            val downloadStatusPackage = packageDataHolders[codUnidad.first + codUnidad.second]
            downloadStatusPackage?.let {
                downloadQueue.remove(DownloadDataHolder(codUnidad.second))
                it.downloadStatus = PackageDownloadState.Cloud
            }
        }
        startPendingDownload()
    }

    /**
     * Fetches id as a zip, with id plus a slash as the API client's base URL, and streams it into
     * newFile inside parentFolder in 8 KB chunks. Failure paths cancel the caller's scope instead
     * of throwing, so the completion handler in downloadPackage still runs.
     */
    internal suspend fun downloadZip(
        parentFolder: File,
        newFile: String,
        id: String,
        coroutine: CoroutineScope,
        processCallback: (Long, Long) -> Unit
    ) {
        initializeSSLContext(context)
        try {
            val response = BaseApiRepository.getApiClient(id + "/").create(ProductPackageApiInterface::class.java)
                .getZipPackage(id)
            val call = response.awaitResponse()
            val body = call.body()
            // An HTTP error or an empty body returns before any file is opened.
            if (!call.isSuccessful || body == null) {
                coroutine.cancel()
                return
            }
            val file = File(parentFolder, newFile)
            body.byteStream().use { inputStreamFile ->
                FileOutputStream(file).use { outputStreamFile ->
                    val buffer = ByteArray(8192)
                    var bufferRead: Int
                    var bytesRead = 0L
                    // OkHttp's contentLength is -1 when the server gives no length, and that value
                    // is passed on as the size.
                    val fileSize = body.contentLength()
                    try {
                        while (inputStreamFile.read(buffer).also { bufferRead = it } != -1) {
                            outputStreamFile.write(buffer, 0, bufferRead)
                            bytesRead += bufferRead
                            // After a cancel from the progress callback, withContext in
                            // publishProgress throws CancellationException on return, and the
                            // catch below turns it into an early return.
                            publishProgress(processCallback, bytesRead, fileSize)
                        }
                    } catch (e: Exception) {
                        // A failed read or write ends the transfer early
                        coroutine.cancel()
                        return
                    }
                    // The final call reports the full size, so the callback's completion branch
                    // runs once the copy ends.
                    publishProgress(processCallback, fileSize, fileSize)
                }
            }
        } catch (e: SSLHandshakeException) {
            coroutine.cancel()
        } catch (e: IOException) {
            coroutine.cancel()
        }
    }

    /**
     * Requests a TLSv1.2 SSLContext but does not keep it, so only a missing algorithm is reported.
     * It also lets Google Play services update the security provider. Failures are printed and the
     * download goes on.
     */
    private fun initializeSSLContext(mContext: Context) {
        try {
            SSLContext.getInstance("TLSv1.2")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        try {
            ProviderInstaller.installIfNeeded(mContext.applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the callback on the main dispatcher and suspends until it returns, so holder updates
     * from progress happen on the main thread.
     */
    internal suspend fun publishProgress(
        callback: (Long, Long) -> Unit,
        progress: Long,
        fileSize: Long
    ) {
        withContext(Dispatchers.Main) {
            callback(progress, fileSize)
        }
    }
}
