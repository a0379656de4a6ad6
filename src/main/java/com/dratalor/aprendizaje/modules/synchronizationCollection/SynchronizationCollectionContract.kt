/*
 * Declares the interfaces that split the synchronization collection screen into parts. View
 * renders states, list changes and session prompts, Wireframe navigates to units or back,
 * InteractorInput accepts requests keyed by user or product code, and InteractorOutput receives
 * their outcomes. Most input methods return nothing and report through output, while getName,
 * getPackagesByCodProduct and getPackageStatus answer directly.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.modules.base.Translator
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver

class SynchronizationCollectionContract {

    interface View : Translator {
        fun setState(state: SynchronizationCollectionViewState)
        fun showItemSync(listSync: List<SyncItem>? )
        fun updateItemSync(syncItem: SyncItem?)
        fun updateItemSyncSelected(syncItem: SyncItem)
        fun updateListItemSync(listSync: List<SyncItem> )
        /**
         * Receives both the state being left and the one being entered.
         */
        fun transitionFrom(oldState: SynchronizationCollectionViewState, newState: SynchronizationCollectionViewState)
        fun removeList(listSync: List<SyncItem>)
        fun removeItem(position: Int)
        fun showEmptyList()
        fun closeSession()
        fun showCloseSession()
    }

    interface Wireframe {
        fun openUnits(codUser: String, codProduct: String)
        fun back()
    }

    interface InteractorOutput {
        fun onShowMessage(error: DialogModel)
        fun onShowError()
        /**
         * Internet and download errors arrive as view states, unlike onShowMessage, which carries
         * a DialogModel.
         */
        fun onErrorInternet(error: SynchronizationCollectionViewState)
        /**
         * Cancel results come at three scopes: one sync item, one unit, or a whole list.
         */
        fun onCancelSync(syncItem: SyncItem)
        fun onCancelUnit(syncItem: SyncItem)
        fun onCancelAll(listSync: List<SyncItem>)
        fun onErrorDownloadProduct()
        fun onDownloadError(error: SynchronizationCollectionViewState)
        fun onSyncAll(listSync: List<SyncItem>)
        fun onSyncSuccess(listSync: List<SyncItem>)
        fun onDownloadUpdateProduct(syncItem: SyncItem)
        fun onDownloadUnit(syncItem: SyncItem)
        fun onDeleteAll(codProducto: String)
        fun onShowCancelAll(syncItem: SyncItem)
        fun onChangeOrientation()
        fun onEmptyList()
        fun onGetItemSync(listItemSync: List<SyncItem>)
        fun onSyncCourse(syncItem: SyncItem, context: Context)
        fun onRemoveItem(position: Int)
        fun onOpenUserMenu(activity: AppCompatActivity)
        fun onCloseSession()
        fun onShowErrorSize(availableSize: Long)
        fun checkLicense(camera: Boolean, activity: AppCompatActivity)
        fun onCheckLicense(camera: Boolean, activity: AppCompatActivity)
        /**
         * The only output member that returns a value.
         */
        fun onGetName(): String
        fun onLoadItemSyncFromServer()
    }

    interface InteractorInput {
        fun onDestroy()
        /**
         * The output must be set before any request whose result is reported back.
         */
        var output: InteractorOutput?
        fun getItemSync(codUsuario: String)
        fun cancelSync(syncItem: SyncItem)
        fun cancelUnit(syncItem: SyncItem)
        fun cancelAll(listSync: List<SyncItem>)
        fun syncAll(listSync: List<SyncItem>, codUsuario: String)
        fun syncCourse(codUsuario: String, syncItem: SyncItem, context: Context)
        fun deleteUser(codUsuario: String)
        fun deleteAll(codProducto: String)
        fun downloadUnit(codUsuario: String, syncItem: SyncItem, context: Context)
        fun addLicense(camera: Boolean, activity: AppCompatActivity)
        fun getName(codUsuario: String): String
        fun onRemoveObserver(id: String, observer: PackageObserver)
        /**
         * Registration takes a product code and a package id, while removal takes a single id plus
         * the same observer instance.
         */
        fun onAddObserver(codProducto: String, packageModelId: String, observer: PackageObserver)
        /**
         * The result is nullable, so callers must handle a product with no package list.
         */
        fun getPackagesByCodProduct(codProducto: String): List<PackageModel> ?
        fun getPackageStatus(codProducto: String, packageModelId: String): PackageDownloadState
    }
}
