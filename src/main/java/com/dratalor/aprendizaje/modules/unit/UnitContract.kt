/*
 * Declares the interfaces through which the unit screen's parts talk to each other. Callers drive
 * the interactor through InteractorInput, and the interactor reports results through the
 * InteractorOutput object held in its output property. View receives what is to be shown, and
 * Wireframe covers going back and opening a web piece. Data moves between them as unit, block and
 * piece models, file paths and URLs, so any change to a signature here has to be matched by every
 * implementer.
 */
package com.dratalor.aprendizaje.modules.unit

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.model.ActivityStatePieceModel
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitGsonModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.modules.base.Translator

/**
 * Serves only as a namespace for the nested interfaces and has no members of its own.
 */
class UnitContract {
    interface InteractorOutput {
        fun onBack(codUser:String)
        fun onGetUnit(unit: UnitGsonModel)
        fun onGetPiece(piece: UnitPieceGsonModel?)
        fun onShowVisor(path:String, piece: UnitPieceGsonModel)
        fun onShowVideo(path:String)
        fun onOpenUrl(url:String)
        fun onShowAudio(path:String, titulo:String)
        fun onShowInteractivo(path:String)
        fun onShowPiezaLocal(path:String)
        fun onShowCms(path:String, piece: UnitPieceGsonModel)
        fun onShowZip(lstOfficePieces: List<OfficePieceModel>)
        fun onCloseSession()
        fun onOpenUserMenu(activity: FragmentActivity)
        fun onSyncSuccess()
        fun onSyncError()
        /**
         * Unlike the other callbacks, this one returns a value to the caller.
         */
        fun onGetName(): String
        fun onStartCms()
        fun onLoadAnnotation(activityStatePiece:ActivityStatePieceModel)
        fun onLoadCms(activityStatePiece:ActivityStatePieceModel)
        fun onGetUser(userModel: UserModel)
        fun onGetExternalUrl(type: TypesExternalsUrlEnum)
        fun onShowMessage(dialogModel: DialogModel)
    }

    interface InteractorInput {
        /**
         * UnitInteractor keeps this only through a weak reference, so the implementer must be held
         * strongly elsewhere or callbacks are dropped.
         */
        var output: InteractorOutput?
        fun deleteUser(codUser:String)
        fun getName(codUser: String):String
        fun getUnit(codUser: String, codProduct: String, idCurso: Int,codUnit:String)
        fun back(codUser: String)
        fun getPiece(idPiece: String, pieces: List<UnitPieceGsonModel>)
        fun showPiece(piece: UnitPieceGsonModel?,codUser:String, codProduct:String, codUnit:String, idCurso:Int)
        fun openUrl(url:String, title: String, context: Context)
        fun onDestroy()
        fun sync(codUser:String,codProduct:String,codUnit:String)
        /**
         * The result comes back through onLoadCms, onStartCms or onLoadAnnotation, depending on
         * tipoPieza and on whether state was saved.
         */
        fun getStatePiece(codUser: String, codProduct: String, idCurso: Int, idUnit: String, pieceId: String, tipoPieza:String)
        fun saveStatePiece(codUser: String, codProduct: String, idCurso: Int, idUnit: String, pieceId: String, tipoPieza:String, data:String)
        fun getUser(codUser:String)
        fun getExternalUrl(codUser:String,idCurso:Int,codUnit:String, piece:UnitPieceGsonModel?, type: TypesExternalsUrlEnum)
    }

    interface Wireframe {
        fun back(codUser:String, codProduct:String)
        fun showPiezaWeb(url: String)
    }

    /**
     * Extends Translator, so implementers must also provide Translator's members.
     */
    interface View: Translator {
        fun showCloseSession()
        fun showSyncSuccess()
        fun showSyncError()
        fun showUnit(unit: UnitGsonModel)
        fun showResources(bloque: UnitBlockGsonModel)
        fun startCms()
        fun showCms(path:String, piece: UnitPieceGsonModel)
        fun showAnnotation(activityStatePiece:ActivityStatePieceModel)
        fun loadCms(activityStatePiece:ActivityStatePieceModel)
        fun showVideo(path: String)
        fun showAudio(path: String, titulo:String)
        fun showInteractivo(path: String)
        fun showVisor(path: String, piece: UnitPieceGsonModel)
        fun showZip(lstOfficePieces: List<OfficePieceModel>)
        fun saveUser(userModel: UserModel)
    }
}
