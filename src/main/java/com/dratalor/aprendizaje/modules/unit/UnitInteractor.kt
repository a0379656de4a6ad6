/*
 * Loads a unit and turns each of its pieces into something displayable: a local URI or path, the
 * files inside a piece folder, or an external URL fetched while online. Apart from getName,
 * results never return directly but go through the output callback. That callback is held weakly,
 * so it does nothing once it is cleared or collected. All four services share the AppDatabase
 * instance taken at construction, which onDestroy releases, so the interactor should not be used
 * after that call. Piece progress is read and written through SyncLocalService.
 */
package com.dratalor.aprendizaje.modules.unit

import android.content.Context
import android.widget.Toast

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.ExternalsServices
import com.dratalor.aprendizaje.services.SyncLocalService
import com.dratalor.aprendizaje.services.UnitsServices
import com.dratalor.aprendizaje.services.UserServices
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.TextFirstLetterHelper

import java.io.File
import java.lang.ref.WeakReference

/**
 * The context is used to build the services and also for file paths, toasts and network checks.
 */
class UnitInteractor (private val context: Context): UnitContract.InteractorInput {

    /**
     * Weak so that the interactor does not keep its output object alive.
     */
    private var weakOutput: WeakReference<UnitContract.InteractorOutput>? = null
    private val database:AppDatabase = AppDatabase.getInstance(context)
    private val unitServices: UnitsServices = UnitsServices(context,database)
    private val userServices: UserServices = UserServices(context,database)
    private val syncLocalService = SyncLocalService(context,database)
    private val externalService= ExternalsServices(context,database)

    /**
     * Returns null when nothing was set or the referent has been collected.
     */
    override var output: UnitContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {
            // Assigning null wraps null in a new reference, so the getter still yields null.
            weakOutput = WeakReference(value)
        }

    override fun deleteUser(codUser: String) {
        userServices.clearLoggedByCodUser(codUser)
    }

    /**
     * Throws if the user record has no data or no user, or if the helper returns null, because of
     * the two !! assertions.
     */
    override fun getName(codUser: String): String {
        val user =userServices.getUserByCodUser(codUser)
        return TextFirstLetterHelper.getFirstLetters(user.data?.user!!)!!
    }

    override fun getUnit(codUser: String, codProduct: String, idCurso: Int, codUnit: String) {
        val unit = unitServices.getDataUnit(codUser, codProduct, idCurso, codUnit)
        // A missing unit is not reported to the output; instead a toast is shown and the screen is
        // sent back.
        if(unit != null) {
            output?.onGetUnit(unit)
        }
        else{
            Toast.makeText(context, "Ha sido imposible abrir el archivo", Toast.LENGTH_LONG).show()
            output?.onBack(codUser)
        }
    }

    override fun getPiece(idPiece: String, pieces: List<UnitPieceGsonModel>) {
        // find returns the first piece with a matching id, or null, and null is passed on as is;
        // showPiece ignores a null piece.
        val piece = pieces.find {piece -> piece.id == idPiece }
        output?.onGetPiece(piece)
    }

    override fun getUser(codUser:String) {
        val user = userServices.getUserByCodUser(codUser)
        // When the user has no data, no callback fires at all.
        if(user.data != null) {
            output?.onGetUser(user.data!!)
        }
    }

    override fun back(codUser: String) {
        output?.onBack(codUser)
    }

    override fun onDestroy() {
        // Clearing output first stops any later callback before the shared database instance is
        // released.
        output = null
        AppDatabase.destroyInstance()
    }

    override fun sync(codUser: String, codProduct: String, codUnit:String) {

    }

    override fun getStatePiece(codUser: String, codProduct: String, idCurso: Int, idUnit: String, pieceId: String, tipoPieza: String) {
        val dataPiece = syncLocalService.getStatePiece(codUser, codProduct, idCurso, idUnit, pieceId)
        // For a CMS activity, saved data leads to onLoadCms, while no record or a record with null
        // data leads to onStartCms so the activity starts fresh.
        if(tipoPieza == "sm_actividad_cms") {
            if(dataPiece?.data != null)
                output?.onLoadCms(dataPiece)
            else
                output?.onStartCms()
        }
        else  if(dataPiece != null)
            output?.onLoadAnnotation(dataPiece)
    }

    override fun showPiece(piece: UnitPieceGsonModel?,codUser:String, codProduct:String, codUnit:String, idCurso: Int) {
        // A null piece produces no callback.
        if(piece != null)
        {
            // Web pieces go to the external URL path before tipoPieza is looked at. An empty id
            // selects VIEW_CONTENT_MOODLE, and any other id selects VIEW_CONTENT.
            if(piece.esPiezaWeb)
                getExternalUrl(codUser,idCurso,codUnit, piece, if(piece.id != "") TypesExternalsUrlEnum.VIEW_CONTENT else TypesExternalsUrlEnum.VIEW_CONTENT_MOODLE)
            else {
                // Root of downloaded products: the app's internal files directory followed by
                // AppConfig.pathLocalProducts.
                val pathLocalProducts = context.filesDir.path + File.separator + AppConfig.pathLocalProducts

                if(piece.tipoPieza == "sm_ld_visor" || piece.tipoPieza == "sm_ld_web")
                {
                    val uriRelative = "file:///" + pathLocalProducts + File.separator + codProduct + File.separator + codUnit  + File.separator + "piezas" + File.separator + piece.nombrePieza + File.separator + "index.html"
                    output?.onShowVisor(uriRelative, piece)
                }
                else if(piece.tipoPieza == "sm_actividad_cms")
                {
                    // Same layout as the visor, but the page is loaded from the piece's dist
                    // subfolder.
                    val uriRelative = "file:///" + pathLocalProducts + File.separator + codProduct + File.separator + codUnit  + File.separator + "piezas" + File.separator + piece.nombrePieza+ File.separator + "dist" + File.separator + "index.html"
                    output?.onShowCms(uriRelative, piece)
                }
                else if(piece.tipoPieza == "sm_video") {
                    // A single file named nombrePieza.extension, for example intro.mp4 inside
                    // piezas.
                    val uriRelative = "file:///" + pathLocalProducts + File.separator + codProduct + File.separator + codUnit  + File.separator + "piezas" + File.separator + piece.nombrePieza + "." + piece.extension
                    output?.onShowVideo(uriRelative)
                }
                else if(piece.tipoPieza == "sm_audio") {
                    val uriRelative = pathLocalProducts + File.separator + codProduct + File.separator + codUnit  + File.separator + "piezas" + File.separator + piece.nombrePieza + "." + piece.extension
                    output?.onShowAudio(uriRelative, piece.titulo!!)
                }
                else if(piece.tipoPieza == "sm_interactivo_externo") {
                    // A null or empty ficheroArranque falls back to index.html.
                    val fileIndex = if(piece.ficheroArranque.isNullOrEmpty() )  "index.html" else piece.ficheroArranque
                    val uriRelative = "file:///" + pathLocalProducts + File.separator + codProduct + File.separator + codUnit  + File.separator + "piezas" + File.separator + piece.nombrePieza+ File.separator + fileIndex
                    output?.onShowInteractivo(uriRelative)
                }
                else if(piece.tipoPieza == "sm_ofimatico" && piece.extension != "zip") {
                    val uriRelative = pathLocalProducts + File.separator + codProduct + File.separator + codUnit  + File.separator + "piezas" + File.separator + piece.nombrePieza + "." + piece.extension
                    output?.onShowPiezaLocal(uriRelative)
                }
                else if(piece.tipoPieza == "sm_ofimatico" &&  piece.extension == "zip") {
                    // For a zip piece, the files listed are those inside the folder named
                    // nombrePieza, not the archive itself.
                    val lstPfimatico = getMultiFilePiece(piece, codProduct, codUnit)
                    output?.onShowZip(lstPfimatico)
                }
                else if(piece.tipoPieza == "sm_url" || piece.tipoPieza == "moodle")  {
                    getExternalUrl(codUser,idCurso,codUnit, piece, if(piece.id != "") TypesExternalsUrlEnum.VIEW_CONTENT else TypesExternalsUrlEnum.VIEW_CONTENT_MOODLE)
                }
            }
        }
    }

    override fun getExternalUrl(codUser: String, idCurso: Int, codUnit: String, piece: UnitPieceGsonModel?, type: TypesExternalsUrlEnum) {
        // Being offline and getting an empty URL both lead to the same no-connection message. The
        // return after onOpenUrl keeps that message from also being shown.
        if (NetworkHelper.isOnline(context)) {
            val user =userServices.getUserByCodUser(codUser).data
            // user!! throws if no user data is stored for codUser.
            val url = externalService.getExternalUrl(user!!, type, idCurso,codUnit, piece)
            if (url.isNotEmpty())
            {
                output?.onOpenUrl(url)
                return
            }
        }
        output?.onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context))
    }

    /**
     * Does not open anything itself: it builds an EXTERNAL_URL dialog whose subtitle contains the
     * localized title and which carries the URL. The context parameter shadows the field.
     */
    override fun openUrl(url: String, title: String, context: Context) {
        if(NetworkHelper.isOnline(context)) {
            var message = MessageModel.getMessage(MessageType.EXTERNAL_URL, context)
            message.message =  String.format(context.getString(R.string.dialog_external_url_subtitle), LanguageHelper.getTitle(title, context))
            message.url = url
            output?.onShowMessage(message)
        }
        else{
            output?.onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context))
        }

    }

    /**
     * Lists the direct entries of the piece folder, subfolders included, each with its name and
     * full path. A missing folder gives an empty list, and the order is whatever listFiles
     * returns.
     */
    private fun getMultiFilePiece(piece: UnitPieceGsonModel?, codProduct: String, codUnit: String):MutableList<OfficePieceModel> {
        val lst = mutableListOf<OfficePieceModel>()
        val localPath = context.filesDir.path + File.separator + AppConfig.pathLocalProducts
        val path =
            File.separator + codProduct + File.separator + codUnit + File.separator + "piezas" + File.separator + piece!!.nombrePieza

        val directory = File(localPath + path)
        if (directory.exists()) {
            // listFiles returns null when the path exists but is not a directory, and the !! then
            // throws.
            for (entrie in directory.listFiles()!!) {
                lst.add(OfficePieceModel(entrie.name, entrie.path))
            }
        }

        return lst
    }

    override fun saveStatePiece(
        codUser: String,
        codProduct: String,
        idCurso: Int,
        idUnit: String,
        pieceId: String,
        tipoPieza: String,
        data: String
    ) {
        // tipoPieza is passed to the service here, whereas getStatePiece does not pass it when
        // reading.
        syncLocalService.saveStatePiece(codUser,codProduct, idCurso, idUnit, pieceId, tipoPieza, data)
    }

}
