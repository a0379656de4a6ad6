/*
 * Declares the contracts that split the product collection screen into a view that renders state,
 * an interactor that does the data and download work, and a wireframe that opens other screens.
 * Calls go into the interactor through InteractorInput. The interactor reports back through the
 * InteractorOutput held in its output property, and View is told what to show. Several operations
 * appear on both sides with matching parameters, such as visibility changes, cancel-all, license
 * checks and update lists.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.model.CursoModel
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.GrupoModel
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.modules.base.Translator
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver

/**
 * Groups the nested interfaces and holds no state of its own.
 */
class ProductCollectionContract {

    interface View: Translator {

        fun setState(state: ProductCollectionViewState)

        fun showProducts(products: List<ProductModel>?, type: Int)

        /**
         * Receives both the previous and the new state, whereas setState receives only the target
         * state.
         */
        fun transitionFrom(oldState: ProductCollectionViewState, newState: ProductCollectionViewState)

        /**
         * goProduct travels with the visibility change; InteractorOutput.onChangeVisibility has
         * the same three parameters.
         */
        fun changeVisibility(codProduct: String, visibility: Boolean, goProduct: Boolean)

        fun closeSession()

        fun showCloseSession()

        fun updateProductSelected(codProduct: String)

        fun updateProduct(product: ProductModel?)

        fun synchronizeProduct(codProduct: String)

        fun showCourses(lstCourses: List<CursoModel>, product: ProductModel)

        /**
         * The pairs have the same Pair<String, String> shape that the adapter's updateState takes;
         * needUpdate is passed alongside as a separate flag.
         */
        fun showUpdates(unitList: List<Pair<String, String>>, needUpdate: Boolean)
    }

    /**
     * These are the callbacks the interactor makes; several carry results or errors back as models
     * or view states.
     */
    interface InteractorOutput {
        fun onGetName(): String

        fun onOpenProduct(product: ProductModel, idCurso: Int, grupo: GrupoModel?)

        fun onDeleteBlock(codProduct: String)

        fun onDeleteAll(codProduct: String)

        fun onDownloadProduct(codProduct: String)

        fun onDownloadUpdateProduct(product: ProductModel?)

        fun onLoadProductsFromServer()

        fun onErrorDownloadProduct()

        /**
         * The error arrives as a view state, so it can go straight to View.setState or
         * transitionFrom.
         */
        fun onErrorInternet(error: ProductCollectionViewState)

        fun onDownloadError(error: ProductCollectionViewState)

        fun onCheckUpdates()

        fun onChangeOrientation()

        fun onChangeVisibility(codProduct: String, visibility: Boolean, goProduct: Boolean)

        fun onCloseSession()

        fun onOpenUserMenu(activity: AppCompatActivity)

        fun onSynchronizeProduct(product: ProductModel, goProduct: Boolean)

        fun onSendCodSchool()

        fun onCheckLicense(camera: Boolean, activity: AppCompatActivity)

        fun onGetProducts(listProducts: List<ProductModel>?)

        /**
         * Has the same parameters as onCheckLicense just above.
         */
        fun checkLicense(camera: Boolean, activity: AppCompatActivity)

        fun onEmptyList()

        fun onSuccess(url: String)

        fun onShowCourses(lstCourses: List<CursoModel>, product: ProductModel)

        fun onShowCancelAll(codProduct: String)

        fun onCancelAll(codProduct: String)

        fun onShowMessage(dialogModel: DialogModel)

        fun onShowUpdates(unitList: List<Pair<String, String>>, needUpdate: Boolean)

        fun onShowError()

        /**
         * Reports a size as a Long, separately from the argument-less onShowError.
         */
        fun onShowErrorSize(size: Long)
    }

    interface InteractorInput {

        /**
         * Returns a value directly; most of the other work methods return Unit.
         */
        fun getName(codUser: String) : String

        fun getProducts(codUser: String, isOnline: Boolean)

        fun addLicense(camera: Boolean, activity: AppCompatActivity)

        fun openProduct(codUser: String, product: ProductModel)

        fun deleteBlock(codProduct: String)

        fun deleteAll(codProduct: String)

        fun downloadProduct(codProduct: String, codUser: String, context: Context)

        fun checkUpdates(codUser: String)

        fun deleteUser(codUser: String)

        /**
         * Answers synchronously for a single unit of a product.
         */
        fun getPackageStatus(codProduct: String, codUnidad: String): PackageDownloadState

        /**
         * Observers are added by product and unit code but removed by one id; the adapter removes
         * them using each holder's unit codes.
         */
        fun onAddObserver(codProduct: String, codUnidad: String, observer: PackageObserver)

        fun onRemoveObserver(id: String, observer: PackageObserver)

        fun synchronizeProduct(product: ProductModel, codUser: String, goProduct: Boolean, context: Context)

        fun sendCodSchool(codUser: String, context:Context)

        fun getPackagesByCodProduct(codProduct: String): List<PackageModel>?

        fun onCancelAll(codProduct: String)

        /**
         * The receiver for all interactor callbacks; it is a nullable var, so it can be attached
         * or cleared after construction.
         */
        var output: InteractorOutput?

        fun onDestroy()
    }

    interface Wireframe {
        /**
         * Receives the product's download flags and state together with its units as an array.
         */
        fun openMenuUnits(codUser: String, isUserEducamos: Boolean, codProduct: String,
                          downloading: Boolean, downloaded: Boolean, allDownloaded: Boolean,
                          state: String, lstUnits: Array<UnitModel>)

        fun openAddLicenses(codUser: String, isUserEducamos: Boolean)

        fun openUnits(codUser: String, isUserEducamos: Boolean, product: ProductModel,
                      idCurso: Int, grupo: GrupoModel?)

        /**
         * Navigates back from the screen; it takes no arguments.
         */
        fun back()
    }
}
