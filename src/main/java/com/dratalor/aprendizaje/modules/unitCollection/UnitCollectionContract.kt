/*
 * Declares, as nested interfaces, the four roles that the unit collection screen is split into.
 * View renders lists, states, viewers and dialogs. InteractorInput takes requests keyed by user,
 * product and course codes, and holds the output property that receives InteractorOutput callbacks
 * for results, errors and user actions. Wireframe opens or leaves other screens. Lists of updates
 * travel as pairs of unit id and status, the same form that UnitCollectionAdapter.updateState
 * reads.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.TypeMenuDialog
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.modules.base.Translator
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver

/**
 * Contrato con las funcionalidades relacionadas con las operaciones realizadas sobre las unidades
 */
class UnitCollectionContract {

    /**
     * Screen side of the contract. As a Translator, it also carries that interface's members.
     */
    interface View: Translator {
        fun showListUnits()
        fun showEmptyUnits()
        fun setState(state : UnitCollectionViewState)
        fun synchronizeUnit()
        fun synchronizeProduct(codProduct: String)
        fun downloadUnit()
        fun showVisor(path : String, piece : UnitPieceGsonModel)
        fun showInteractivo(path : String)
        fun showDownloadBlock(bloque : UnitBlockGsonModel, unit: UnitModel)
        fun showIndex()
        fun showResources(bloque : UnitBlockGsonModel)

        fun saveUser(user: UserModel)
        fun showCloseSession()
        fun updateUnitSelected(unit: UnitModel)
        /**
         * Each pair is a unit id followed by a status, which matches how the adapter's updateState
         * applies them.
         */
        fun showUpdates(unitList: List<Pair<String, String>>)

        /**
         * Receives both the state being left and the state being entered, whereas setState
         * receives only the target state.
         */
        fun transitionFrom(oldState: UnitCollectionViewState, newState: UnitCollectionViewState)

        fun showZip(lstOfficePieces: List<OfficePieceModel>)

        fun showUnits(product: ProductModel)

    }

    /**
     * Request side of the contract. getName and getPackageStatus are the only methods that return
     * a value; every other method returns Unit.
     */
    interface InteractorInput {
        /**
         * Nullable and mutable, so the receiver of results can be set or cleared after the
         * interactor is created.
         */
        var output: UnitCollectionContract.InteractorOutput?

        fun checkUpdates(codUser: String, codProduct: String, idCurso : Int)
        fun getUser(codUser: String)
        fun selectExternalTools(codUser: String, idCurso: Int)
        fun getName(codUser : String) : String
        /**
         * Seven requests take a Context: synchronizeProduct, downloadBlock, downloadAllUnits,
         * downloadUnit, openUrl, showDelete and showUnitMessage.
         */
        fun synchronizeProduct(codProduct: String, codUser : String, idCurso: Int, context : Context)
        fun downloadBlock(codUser: String, codProduct: String, context : Context)
        fun deleteBlock(codProduct: String)
        fun deleteAll(codProduct: String)
        fun downloadAllUnits(codProduct: String, codUser: String, context: Context)
        fun downloadUnit(codUser: String, unit: UnitModel, context: Context)
        fun deleteUnit(unit: UnitModel)
        fun openUnit(codProduct: String, unit: UnitModel)
        fun onDestroy()
        /**
         * Answers synchronously with the download state of one unit, looked up by product code and
         * unit code.
         */
        fun getPackageStatus(codProduct: String, codUnidad: String) : PackageDownloadState

        fun showResources(codProduct: String, bloque : UnitBlockGsonModel)
        fun getPiece(idPiece: String, pieces: List<UnitPieceGsonModel>)
        fun cancelUnit(unit: UnitModel)
        fun openUrl(url: String, title : String, context : Context)
        fun showDelete(codProduct: String, context : Context)
        fun showUnitMessage(unit: UnitModel, context : Context)
        fun showPiece(piece: UnitPieceGsonModel?, codUser: String, codProduct: String, idCurso: Int)

        //region Observer
        fun onAddObserver(codProduct: String, codUnidad : String, observer: PackageObserver)
        /**
         * Removal is keyed by a single id, while adding an observer uses a product code and a unit
         * code. The adapter calls the presenter's onRemoveObserver with the unit's id.
         */
        fun onRemoveObserver(id: String, observer: PackageObserver)
        //endregion

        fun deleteUser(codUser: String)
        /**
         * piece is nullable, so a caller can pass no piece, and type selects the kind of external
         * URL.
         */
        fun getExternalUrl(codUser: String, idCurso: Int, codUnit: String, piece: UnitPieceGsonModel?, type: TypesExternalsUrlEnum)
        fun syncUnit(codUser: String, idCurso: Int, unit: UnitModel)
        fun getUnits(codProducto: String, codUser: String)
    }

    /**
     * Callback side of the contract. Results, errors and user actions arrive here, mostly carrying
     * only the data that the next step needs.
     */
    interface InteractorOutput {
        fun onShowList()
        fun onEmptyList()
        fun fetchUnits(isRefresh: Boolean)
        fun onShowError()
        fun onShowErrorSize(size: Long)
        fun onShowUpdates(unitList: List<Pair<String, String>>)
        fun onShowDownloadUnit(unit: UnitModel)
        fun onDownloadAllUnits()
        fun onDownloadUnit(unit: UnitModel)
        fun onDeleteUnit(unit: UnitModel)
        fun onOpenUnit(codProduct: String, codUnit: String, language: String?)
        fun onShowVisor(path: String, piece: UnitPieceGsonModel)
        fun onShowResources(bloque: UnitBlockGsonModel)
        fun onGetUser(userModel: UserModel)
        fun onShowJoinGroup()
        fun onErrorDownloadUnit()
        fun onDownloadUpdateUnit(unit: UnitModel?)
        fun onDeleteAll()
        fun onCheckUpdates()
        fun onSynchronizeProduct(codProduct: String)
        fun onDownloadBlock()
        fun onDeleteBlock()
        fun onCancelUnit(unit: UnitModel)
        fun onOpenUserMenu(activity: AppCompatActivity)
        fun onSynComplete()
        fun onShowInteractivo(path: String)
        fun onSelectExternalTools()
        fun onCloseSession()
        fun onLoadUnitsFromServer()
        /**
         * Unlike every other callback in this interface, this one returns a value to its caller.
         */
        fun onGetName(): String
        fun onShowDownloadBlock(bloque: UnitBlockGsonModel, unit: UnitModel)
        fun onSelectResources(bloque: UnitBlockGsonModel)
        fun onSelectIndex()
        fun onGetPiece(piece: UnitPieceGsonModel?)
        fun onOpenUrl(url: String)
        fun onChangeOrientation()
        fun onShowDelete(unit: UnitModel)
        fun onShowCancel(unit: UnitModel)
        fun onShowMessage(dialogModel: DialogModel)

        fun onGetExternalUrl(type: TypesExternalsUrlEnum)
        /**
         * A connection failure carries a UnitCollectionViewState as its argument.
         */
        fun onConnectionError(error: UnitCollectionViewState)
        fun onShowAudio(path: String, titulo: String)
        fun onShowVideo(path: String)
        fun onShowPiezaLocal(path: String)
        fun onBack()
        /**
         * Has the same signature as InteractorInput.getPiece, so a request can be passed on
         * unchanged.
         */
        fun getPiece(idPiece: String, pieces: List<UnitPieceGsonModel>)
        fun onShowZip(lstOfficePieces: List<OfficePieceModel>)
        fun onShowUnit(product: ProductModel)
    }

    /**
     * Navigation side of the contract. Each method takes only plain values and model objects,
     * never a Context.
     */
    interface Wireframe {
        fun back()
        /**
         * Carries the whole menu context: the user and product codes, the unit's name and number,
         * the flags for downloading, downloaded and all units downloaded, the menu type, the state
         * text and the units as an array.
         */
        fun openMenuUnits(codUser: String, isUserEducamos: Boolean, codProduct: String, nameUnidad: String,
                          numUnidad: String, downloading: Boolean, downloaded: Boolean,
                          allDownloaded: Boolean, typeMenu : TypeMenuDialog, state: String, lstUnitModel: Array<UnitModel>)
        /**
         * language is nullable, as it is in InteractorOutput.onOpenUnit.
         */
        fun openUnit(codUser: String, isUserEducamos: Boolean, codProduct: String, idCurso: Int, codUnit: String, language : String?)
        fun showPiezaWeb(url: String)
        /**
         * idCurso is a String here, but an Int everywhere else in this contract.
         */
        fun openJoinGroup(codUser: String, idCurso: String)
    }

}
