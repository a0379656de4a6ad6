/*
 * Connects the unit screen's view, its interactor and its router. The view calls the request
 * methods, which pass the request to the interactor along with the user, product, course and unit
 * codes fixed at construction. The interactor reports back through the InteractorOutput callbacks,
 * and most of them hand the result to the view only when getView returns one. Navigation that only
 * BaseRouter offers (URLs, alerts, the user menu, closing the session, local files) goes through
 * an `as?` cast, so those callbacks do nothing when the router is some other Wireframe.
 */
package com.dratalor.aprendizaje.modules.unit

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.ActivityStatePieceModel
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.model.UnitGsonModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

class UnitPresenter(private val interactor: UnitContract.InteractorInput, private val router: UnitContract.Wireframe, private val codUser: String,
                    private val isUserEducamos: Boolean, private val codProduct: String, private val idCurso: Int,private val codUnit: String,
                    private val context: Context): BasePresenter<UnitContract.View>(), UnitContract.InteractorOutput {

    init {
        // Registers this presenter as the interactor's output so that callbacks such as onGetUnit
        // reach it; this must happen before any request is made.
        interactor.output = this
    }

    /**
     * Uses the codUnit given here, not the stored one that getStatePiece, saveStatePiece and
     * onGetExternalUrl use.
     */
    fun getUnit(codUnit: String) {
        interactor.getUnit(codUser, codProduct, idCurso, codUnit)
    }

    fun getPiece(idPiece : String, pieces: List<UnitPieceGsonModel>) {
        interactor.getPiece(idPiece, pieces)
    }

    fun openPieceWeb(url: String) {
        router.showPiezaWeb(url)
    }

    fun getStatePiece(pieceId : String, tipoPieza : String) {
        interactor.getStatePiece(codUser,codProduct, idCurso, codUnit, pieceId, tipoPieza)
    }

    fun getUser() {
        interactor.getUser(codUser)
    }

    fun saveStatePiece(data : String, pieceId : String, tipo : String) {
        interactor.saveStatePiece(codUser, codProduct, idCurso, codUnit, pieceId,tipo,data)
    }

    /**
     * The codUser parameter shadows the stored one; it travels to the interactor, which hands it
     * back through onBack.
     */
    fun back(codUser: String) {
        interactor.back(codUser)
    }

    override fun onGetUnit(unit: UnitGsonModel) {
        // The view is fetched anew on each callback; when getView returns null, the result is
        // dropped.
        val view = this.getView()
        view?.showUnit(unit)
    }

    override fun onGetUser(userModel: UserModel) {
        val view = this.getView()
        view?.saveUser(userModel)
    }

    override fun onOpenUrl(url: String) {
        // Without a connection no URL is opened, and the generic no-connection message is shown
        // through onShowMessage instead.
        if (NetworkHelper.isOnline(context)) {
            val baseRouter = router as? BaseRouter
            baseRouter?.openUrl(context, url)
        } else {
            onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context))
        }
    }

    override fun onOpenUserMenu(activity: FragmentActivity) {
        val baseRouter = router as? BaseRouter
        baseRouter?.showUserMenu(codUser, isUserEducamos, activity)
    }

    override fun onShowAudio(path: String, titulo: String) {
        val view = this.getView()
        view?.showAudio(path, titulo)
    }

    override fun onShowCms(path: String, piece: UnitPieceGsonModel) {
        val view = this.getView()
        view?.showCms(path, piece)
    }

    override fun onShowInteractivo(path: String) {
        val view = this.getView()
        view?.showInteractivo(path)
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        val baseRouter = router as? BaseRouter
        // The cast throws ClassCastException if the context given at construction is not a
        // FragmentActivity.
        baseRouter?.showAlert(dialogModel, (context as FragmentActivity))
    }
    override fun onBack(codUser: String) {
        // In UnitRouter both codes are ignored and the activity simply finishes.
        router.back(codUser, codProduct)
    }

    override fun onCloseSession() {
        val baseRouter = router as? BaseRouter
        // The user is deleted only when the router is a BaseRouter, and the deletion is requested
        // before closeSession runs.
        baseRouter?.let {
            interactor.deleteUser(codUser)
            baseRouter.closeSession(codUser, (context as FragmentActivity))
        }
    }

    override fun onGetExternalUrl(type: TypesExternalsUrlEnum) {
        // Only the stored user, course and unit codes are sent, plus null in the fourth position;
        // the product code is not passed.
        interactor.getExternalUrl(codUser, idCurso, codUnit, null, type)
    }

    /**
     * Answers synchronously with whatever name the interactor returns for the stored user.
     */
    override fun onGetName(): String {
        return interactor.getName(codUser)
    }

    override fun onGetPiece(piece: UnitPieceGsonModel?) {
        // The piece may be null here; it is passed on unchanged with the stored codes.
        interactor.showPiece(piece, codUser, codProduct, codUnit, idCurso)
    }

    override fun onStartCms() {
        val view = this.getView()
        view?.startCms()
    }

    override fun onSyncSuccess() {
        val view = this.getView()
        view?.showSyncSuccess()
    }

    override fun onSyncError() {
        val view = this.getView()
        view?.showSyncError()
    }
    override fun onShowPiezaLocal(path: String) {
        val baseRouter = router as? BaseRouter
        baseRouter?.showPiezaLocal(context, path)
    }

    override fun onShowVideo(path: String) {
        val view = this.getView()
        view?.showVideo(path)
    }

    override fun onShowVisor(path: String, piece: UnitPieceGsonModel) {
        val view = this.getView()
        view?.showVisor(path, piece)
    }

    override fun onShowZip(lstOfficePieces: List<OfficePieceModel>) {
        val view = this.getView()
        view?.showZip(lstOfficePieces)
    }

    override fun onLoadAnnotation(activityStatePiece: ActivityStatePieceModel) {
        val view = this.getView()
        view?.showAnnotation(activityStatePiece)
    }

    override fun onLoadCms(activityStatePiece: ActivityStatePieceModel) {
        val view = this.getView()
        view?.loadCms(activityStatePiece)
    }
}
