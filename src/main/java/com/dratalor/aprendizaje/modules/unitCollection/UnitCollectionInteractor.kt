/*
 * Connects a unit-collection screen to the unit, product, external-link, sync and user services,
 * which all share one database instance. It also hands downloads and progress observers to the
 * injected DownloadManager. Most methods return nothing and report through callbacks on an output
 * object that is held only weakly. Network state and free space are checked before any download or
 * sync starts. Many calls are checked for connectivity and send either the result or a
 * no-connection state. onDestroy clears the output and destroys the database instance, so it is
 * meant to be the last call.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Context

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.DownloadManager
import com.dratalor.aprendizaje.services.ExternalsServices
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.services.ProductsServices
import com.dratalor.aprendizaje.services.SynchronizationServices
import com.dratalor.aprendizaje.services.UnitsServices
import com.dratalor.aprendizaje.services.UserServices
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.SpaceAvailableHelper
import com.dratalor.aprendizaje.utils.TextFirstLetterHelper

import java.io.File
import java.lang.ref.WeakReference

/**
 * Only getPackageStatus and getName return values; every other result goes to output and is
 * dropped if no output is set.
 */
class UnitCollectionInteractor(
    val context: Context,
    private val downloadManager: DownloadManager
) : UnitCollectionContract.InteractorInput {

    /**
     * The five services below are all built from this single instance when the interactor is
     * created.
     */
    private val database = AppDatabase.getInstance(context)
    private val unitServices = UnitsServices(context, database)
    private val productService = ProductsServices(context, database)
    private val externalService = ExternalsServices(context, database)
    private val syncServices = SynchronizationServices(context, database)
    private val userServices = UserServices(context, database)

    /**
     * Null until output is first assigned; the interactor never keeps its output alive, so each
     * callback uses a safe call that does nothing once the receiver is gone.
     */
    private var weakOutput: WeakReference<UnitCollectionContract.InteractorOutput>? = null

    override var output: UnitCollectionContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {
            // Assigning null stores a new WeakReference to null rather than clearing the field;
            // the getter returns null either way.
            weakOutput = WeakReference(value)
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

    /**
     * Uses the context passed in for the network check and strings, not the field.
     */
    override fun downloadBlock(
        codUser: String,
        codProduct: String,
        context: Context
    ) {

        val block = unitServices.getBlockByCodProduct(codProduct)
        // A missing block is handled like being offline and sends the generic no-connection state.
        if (NetworkHelper.isOnline(context) && block != null) {
            // Requires free space of twice the package size: espacio is that double minus the
            // space available, so size 100 with 300 free gives -100 and the download starts, while
            // 150 free gives 50, which the message shows as the shortfall; exactly 0 also counts
            // as too little.
            val paquete = block.sizePackage * 2
            val espacio = paquete.minus(SpaceAvailableHelper.getSpaceAvailable(context))
            if (espacio < 0) {
                downloadManager.downloadUnit(codUser, block)
            } else {
                val message = MessageModel.getMessage(com.dratalor.aprendizaje.model.MessageType.NOT_AVAILABLE_SPACE, context)
                message.message = String.format(context.getString(R.string.error_not_enough_space_subtitle), espacio)
                output?.onShowMessage(message)
            }
        } else {
            output?.onConnectionError(UnitCollectionViewState.NoConection(com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC))
        }

    }

    override fun getPiece(idPiece: String, pieces: List<UnitPieceGsonModel>) {
        // find returns the first piece with that id, or null, and null is passed on to output
        // unchanged.
        val piece = pieces.find { it.id == idPiece }
        output?.onGetPiece(piece)
    }

    override fun getUnits(codProducto: String, codUser: String) {

        val units = unitServices.getUnits(codProducto, codUser)
        output?.onShowUnit(units)
    }

    /**
     * Observers are added by product and unit code but removed by a single id.
     */
    override fun onAddObserver(codProduct: String, codUnidad: String, observer: PackageObserver) {
        downloadManager.onAddObserver(codProduct, codUnidad, observer)
    }

    override fun onRemoveObserver(id: String, observer: PackageObserver) {
        downloadManager.onRemoveObserver(id, observer)
    }

    override fun getPackageStatus(
        codProduct: String,
        codUnidad: String
    ): PackageDownloadState {
        // Answers synchronously from the manager's state, with no callback.
        return downloadManager.getPackageState(codProduct, codUnidad)
    }

    override fun cancelUnit(unit: UnitModel) {
        // The same unit object is sent back after cancelling so the view can redraw its row.
        downloadManager.onCancelDownload(unit.codProducto, unit.idUnidad)
        output?.onDownloadUpdateUnit(unit)
    }

    override fun checkUpdates(codUser: String, codProduct: String, idCurso: Int) {
        val updates = syncServices.getUpdatesByIdCourse(codUser, codProduct, idCurso)
        if (!updates.isNullOrEmpty()) {
            // flatMap writes id, status, id, status and windowed(2, 2) groups them back into
            // pairs, so each update becomes (idUnit, SYNCRO status); for units u1 and u2 the
            // result is two pairs, both marked SYNCRO, and duplicate ids are kept.
            val map =
                updates.flatMap { listOf(it.idUnit, UpdateState.SYNCRO.status) }.windowed(2, 2)
                    .map { Pair(it[0], it[1]) }.toMutableList()
            output?.onShowUpdates(map)
        } else {
            // A null or empty result still sends an empty list, so the receiver always gets an
            // answer.
            output?.onShowUpdates(listOf())
        }

    }

    override fun deleteUnit(unit: UnitModel) {
        val result = unitServices.deleteUnit(unit.codProducto, unit.idUnidad)
        // The download manager is told about the deletion only when the service reports it
        // succeeded.
        if (result) {
            downloadManager.onDeleteUnit(unit.codProducto, unit.idUnidad)
        }
    }

    /**
     * There is no space check here; showUnitMessage does that check before the user confirms.
     */
    override fun downloadUnit(codUser: String, unit: UnitModel, context: Context) {

        if (NetworkHelper.isOnline(context)) {
            downloadManager.downloadUnit(codUser, unit)
        } else {
            output?.onConnectionError(
                UnitCollectionViewState.NoConection(
                    com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC
                )
            )

        }
    }

    override fun downloadAllUnits(codProduct: String, codUser: String, context: Context) {
        if (NetworkHelper.isOnline(context)) {
            // Does not start downloads itself; it sends one onDownloadUnit callback for each unit
            // that is not yet downloaded and leaves starting them to the output.
            val data = unitServices.getUnits(codProduct, codUser).unidades
            val units = data.filter { !it.isDownloaded }
            units.forEach {
                output?.onDownloadUnit(it)
            }
        } else {
            output?.onConnectionError(
                UnitCollectionViewState.NoConection(
                    com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC
                )
            )

        }
    }

    override fun getExternalUrl(
        codUser: String, idCurso: Int, codUnit: String, piece: UnitPieceGsonModel?,
        type: TypesExternalsUrlEnum
    ) {

        if (NetworkHelper.isOnline(context)) {
            val user = userServices.getUserByCodUser(codUser)
            // Requires the stored user to have data; a null there throws instead of sending a
            // callback.
            val url = externalService.getExternalUrl(
                user.data!!, type, idCurso, codUnit, piece
            )
            // An empty URL from the service is reported with the same no-connection state as being
            // offline.
            if (url.isNotEmpty()) {
                output?.onOpenUrl(url)
            } else {
                output?.onConnectionError(
                    UnitCollectionViewState.NoConection(
                        com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC
                    )
                )
            }
        } else {
            output?.onConnectionError(
                UnitCollectionViewState.NoConection(
                    com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC
                )
            )
        }
    }

    override fun getName(codUser: String): String {
        val user = userServices.getUserByCodUser(codUser).data?.user
        // Both assertions require a stored user name and a non-null result from the helper, or the
        // call throws.
        return TextFirstLetterHelper.getFirstLetters(user!!)!!
    }

    override fun getUser(codUser: String) {
        val user = userServices.getUserByCodUser(codUser)
        // Nothing is sent when the user has no data.
        if (user.data != null) {
            output?.onGetUser(user.data!!)
        }
    }

    override fun openUnit(codProduct: String, unit: UnitModel) {
        output?.onOpenUnit(codProduct, unit.idUnidad, unit.language)
    }

    override fun syncUnit(codUser: String, idCurso: Int, unit: UnitModel) {
        if (NetworkHelper.isOnline(context)) {
            val result = syncServices.syncUnit(
                codUser,
                unit.codProducto,
                idCurso,
                unit.idUnidad
            )
            // On success, checkUpdates sends onShowUpdates before the onSynComplete call below.
            if (result) {
                checkUpdates(codUser, unit.codProducto, idCurso)

            } else {
                //aqui avisamos que la sincronización falló en une vista o en otra acción
                output?.onConnectionError(UnitCollectionViewState.NoConection(com.dratalor.aprendizaje.model.MessageType.SYNC_ERROR))
            }
        } else {
            output?.onConnectionError(
                UnitCollectionViewState.NoConection(
                    com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC
                )
            )

        }
        // Sent on every path, whether offline, failed or successful, and always after the other
        // callbacks.
        output?.onSynComplete()

    }

    /**
     * Same flow as syncUnit, but it syncs the whole course instead of one unit.
     */
    override fun synchronizeProduct(codProduct: String, codUser: String, idCurso: Int, context: Context) {

        if (NetworkHelper.isOnline(context)) {
            val result = syncServices.syncCourse(
                codUser,
                codProduct,
                idCurso
            )
            if (result) {
                // aqui comprobamos si hay algun update
                checkUpdates(codUser, codProduct, idCurso)

            } else {
                //aqui avisamos que la sincronización falló en une vista o en otra acción
                output?.onConnectionError(UnitCollectionViewState.NoConection(com.dratalor.aprendizaje.model.MessageType.SYNC_ERROR))
            }
        } else {
            output?.onConnectionError(
                UnitCollectionViewState.NoConection(
                    com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC
                )
            )

        }
        output?.onSynComplete()
    }

    override fun onDestroy() {
        // Clears the output first, so no callback can reach the screen during or after teardown.
        output = null
        AppDatabase.destroyInstance()
    }

    override fun showPiece(
        piece: UnitPieceGsonModel?,
        codUser: String,
        codProduct: String,
        idCurso: Int
    ) {

        piece?.let {
            // Block pieces are stored under a unit folder named after the product, for example
            // "P1" gives "P1_block"; the same id is also the unit code for external URLs.
            val idUnit = "${codProduct}_block"
            if (it.esPiezaWeb) {
                // A web piece with an empty id asks for the Moodle variant of the content URL.
                val urlType = if (it.id != "") {
                    TypesExternalsUrlEnum.VIEW_CONTENT
                } else {
                    TypesExternalsUrlEnum.VIEW_CONTENT_MOODLE
                }
                getExternalUrl(
                    codUser, idCurso, idUnit,
                    piece, urlType
                )
            } else {
                // debo de validar la clave de la pieza para ver hacia donde dirijo mi app
                val pathLocal =
                    context.filesDir.path + File.separator + AppConfig.pathLocalProducts
                val index = "index.html"
                // The piece type chooses both the path layout and the callback; any other type
                // does nothing.
                when (it.tipoPieza) {
                    "sm_ld_visor", "sm_ld_web" -> {
                        val pathInterno: String =
                            "file:///" + pathLocal + File.separator + codProduct + File.separator + idUnit + File.separator + "piezas" + File.separator + piece.nombrePieza + File.separator + index
                        output?.onShowVisor(pathInterno, it)
                    }
                    "sm_actividad_cms" -> {
                        // CMS activities start from index.html inside a dist subfolder of the
                        // piece folder.
                        val pathInterno: String =
                            "file:///" + pathLocal + File.separator + codProduct + File.separator + idUnit + File.separator + "piezas" + File.separator + piece.nombrePieza + File.separator + "dist" + File.separator + index
                        output?.onShowVisor(pathInterno, it)
                    }
                    "sm_video" -> {
                        // Video is one file named nombrePieza plus its extension, given as a file
                        // URL.
                        val pathInterno: String =
                            "file:///" + pathLocal + File.separator + codProduct + File.separator + idUnit + File.separator + "piezas" + File.separator + piece.nombrePieza + "." + piece.extension
                        output?.onShowVideo(pathInterno)
                    }
                    "sm_audio" -> {
                        // Audio gets a plain file path with no file URL prefix, and requires
                        // titulo to be non-null.
                        val pathInterno: String =
                            pathLocal + File.separator + codProduct + File.separator + idUnit + File.separator + "piezas" + File.separator + piece.nombrePieza + "." + piece.extension
                        output?.onShowAudio(pathInterno, piece.titulo!!)
                    }
                    "sm_interactivo_externo" -> {
                        // The start file is ficheroArranque when it is set and not empty, and
                        // index.html otherwise.
                        val pathInterno: String =
                            "file:///" + pathLocal + File.separator + codProduct + File.separator + idUnit + File.separator + "piezas" + File.separator + piece.nombrePieza + File.separator + if (!piece.ficheroArranque.isNullOrEmpty()) piece.ficheroArranque else index
                        output?.onShowInteractivo(pathInterno)
                    }
                    "sm_ofimatico" -> {
                        // Office files that are not zips open as one file; a zip piece is read as
                        // a folder named nombrePieza with no extension.
                        if (piece.extension != "zip") {
                            val pathInterno: String =
                                pathLocal + File.separator + codProduct + File.separator + idUnit + File.separator + "piezas" + File.separator + piece.nombrePieza + "." + piece.extension
                            output?.onShowPiezaLocal(pathInterno)
                        } else {
                            // el zip contiene varios ficheros que se listan por separado
                            output?.onShowZip(getMultiFilePiece(piece, codProduct, idUnit))
                        }

                    }
                    else -> {}
                }
            }
        }
    }


    /**
     * Lists the direct entries of the piece folder as name and path pairs; returns an empty list
     * if the folder does not exist.
     */
    private fun getMultiFilePiece(
        piece: UnitPieceGsonModel, codProduct: String,
        idUnidad: String
    ): List<OfficePieceModel> {
        val list = mutableListOf<OfficePieceModel>()
        val pathInterno: String =
            context.filesDir.path + File.separator + AppConfig.pathLocalProducts + File.separator + codProduct + File.separator + idUnidad + File.separator + "piezas" + File.separator + piece.nombrePieza
        val zip = File(pathInterno)
        if (zip.exists()) {
            // listFiles returns null when the path exists but is not a directory, so the assertion
            // throws in that case.
            zip.listFiles()!!.forEach {
                list.add(OfficePieceModel(it.name, it.path))
            }
        }
        return list
    }

    /**
     * Does not open the URL; it builds a confirmation message that carries the URL, with the title
     * passed through LanguageHelper.
     */
    override fun openUrl(url: String, title: String, context: Context) {
        if (NetworkHelper.isOnline(context)) {
            val message = MessageModel.getMessage(com.dratalor.aprendizaje.model.MessageType.EXTERNAL_URL, context)
            message.message = String.format(
                context.getString(R.string.dialog_external_url_subtitle),
                LanguageHelper.getTitle(title, context)
            )
            message.url = url
            output?.onShowMessage(message)
        } else {
            output?.onShowMessage(
                MessageModel.getMessage(
                    com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC,
                    context
                )
            )
        }
    }

    override fun showDelete(codProduct: String, context: Context) {
        val message = MessageModel.getMessage(com.dratalor.aprendizaje.model.MessageType.DELETE_UNIT, context)
        // When the service returns true for this product, the default delete text is replaced by
        // the multi-user message.
        if (productService.getUsersByCodProduct(codProduct)) {
            message.message = context.getString(R.string.menu_product_delete_multi_message)
        }
        output?.onShowMessage(message)
    }

    override fun showResources(codProduct: String, bloque: UnitBlockGsonModel) {
        // Primero compruebo si el bloque esta descargado o no
        val productBlock = unitServices.getBlockByCodProduct(codProduct)
        // Only a block that exists and is not downloaded leads to the download prompt; a missing
        // block goes straight to the resources.
        if (productBlock != null && !productBlock.isDownloaded)
            output?.onShowDownloadBlock(bloque, productBlock)
        else
            output?.onShowResources(bloque)
    }


    override fun showUnitMessage(unit: UnitModel, context: Context) {
        // Starts as the download prompt and is replaced when there is not enough space or no
        // connection.
        var message = MessageModel.getMessage(com.dratalor.aprendizaje.model.MessageType.DOWNLOAD_UNIT, context)
        if (NetworkHelper.isOnline(context)) {
            // Same rule as downloadBlock: size 40 with 100 free gives -20 and shows the prompt,
            // while 70 free gives 10 and shows a not-enough-space message stating 10.
            val paquete = unit.sizePackage * 2
            val espacio = paquete.minus(SpaceAvailableHelper.getSpaceAvailable(context))
            if (espacio < 0) {
                // The prompt shows the package size itself, not the doubled amount used in the
                // check.
                message.message =
                    String.format(
                        context.getString(R.string.menu_unit_download_message),
                        unit.sizePackage
                    )

            } else {
                // Aquí le informamos si hay o no espcaio suficiente para poder descargar algún paquete.
                message = MessageModel.getMessage(
                    com.dratalor.aprendizaje.model.MessageType.NOT_AVAILABLE_SPACE,
                    context
                )
                message.message =
                    String.format(context.getString(R.string.error_not_enough_space_subtitle), espacio)
            }

        } else {
            message =
                MessageModel.getMessage(
                    com.dratalor.aprendizaje.model.MessageType.WITHOUT_CONEXION_GENERIC,
                    context
                )

        }
        output?.onShowMessage(message)

    }

    /**
     * Unlike getExternalUrl, there is no network check, and an empty URL is ignored without any
     * callback.
     */
    override fun selectExternalTools(codUser: String, idCurso: Int) {
        val user = userServices.getUserByCodUser(codUser)
        // The generator link is requested with an empty unit code and no piece, and requires the
        // user to have data.
        val urlTools = externalService.getExternalUrl(
            user.data!!,
            TypesExternalsUrlEnum.GENERATOR,
            idCurso,
            "",
            null
        )
        if (urlTools.isNotEmpty()) {
            output?.onOpenUrl(urlTools)
        }

    }
}
