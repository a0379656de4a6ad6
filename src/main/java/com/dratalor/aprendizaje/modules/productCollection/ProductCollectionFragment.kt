package com.dratalor.aprendizaje.modules.productCollection

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.application.ApplicationController
import com.dratalor.aprendizaje.model.CursoModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ProductItem
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.base.BaseFragment
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity
import com.dratalor.aprendizaje.modules.productCollection.subviews.ProductCollectionCourseChoose
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper
import kotlinx.android.synthetic.main.activity_product_collection.view.*

/**
 * A fragment representing a list of Items.
 */
class ProductCollectionFragment : BaseFragment(), ProductCollectionContract.View {

    class BundleIntents {
        companion object {
            const val CodUser = "CodUser"
            const val IsUserEducamos = "IsUserEducamos"
            const val License = "License"

            /**
             * A non-null license makes onActivityCreated show the license-added message with its
             * localized title. Null shows nothing.
             */
            fun newInstance(codUser: String, isUserEducamos: Boolean, license: String?): ProductCollectionFragment {
                val fragment = ProductCollectionFragment()
                val bundle = Bundle()
                bundle.putString(CodUser, codUser)
                bundle.putBoolean(IsUserEducamos, isUserEducamos)
                bundle.putString(License, license)
                fragment.arguments = bundle
                return fragment
            }
        }
    }

    /**
     * The host activity.
     */

    private lateinit var activity: BaseActivity

    /**
     * The fragment's column count
     */
    private var columna = 0

    /**
     * The view's presenter.
     */
    internal lateinit var presenter: ProductCollectionPresenter

    /**
     * The reference of product selected.
     */
    internal lateinit var productSelected: String

    /**
     * The adapter of the products grid.
     */
    private lateinit var productsAdapter: ProductCollectionAdapter

    /**
     * The current state.
     */
    private var state: ProductCollectionViewState = ProductCollectionViewState.Input

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_product_collection, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /**
         * The content context is set; the user and the indication if is the EducamosUser are extracted.
         */

        activity = getActivity() as BaseActivity

        // CodUser is required; a fragment built without it throws here. newInstance always sets
        // it.
        val codUser = arguments!!.getString(BundleIntents.CodUser)!!
        val IsEducamosUser = arguments!!.getBoolean(BundleIntents.IsUserEducamos)
        /**
         * The module components are built.
         */

        presenter = assembleModule(codUser, IsEducamosUser)

        // Columns must be read before setupRecyclerView, since GridLayoutManager rejects a span
        // count below 1 and columna starts at 0.
        updateColum()
        // The adapter must exist before setupRecyclerView, because the span lookup calls
        // productsAdapter.
        productsAdapter = ProductCollectionAdapter(this, presenter = presenter)
        view!!.productCollectionRecyclerView.adapter = productsAdapter

        setupRecyclerView()

        val license = arguments!!.getString(BundleIntents.License)
        if (license != null){
            val message = MessageModel.getMessage(MessageType.LICENCE_ADDED, context!!)
            message.message = String.format(context!!.getString(R.string.check_license_dialog3_alert_message), LanguageHelper.getTitle(license, context!!))
            presenter.onShowMessage(message)
        }

        // Educamos users get no add-license button.
        if (IsEducamosUser) {
            view!!.add_license_button.visibility = View.GONE
        } else {
            view!!.add_license_button.setOnClickListener {
                openCheckLicense()
            }
        }

        /**
         * User's acronym is showed.
         */

        view!!.row_user_acronym.text = presenter.onGetName()

        view!!.row_user_acronym.setOnClickListener {
            presenter.onOpenUserMenu(activity as AppCompatActivity)
        }

        /**
         * Products are synchronized and obtained.
         */

        presenter.fetchProducts(true)
    }

    override fun onResume() {
        super.onResume()

        val language = SharedPreferenceHelper.getSharedPreferenceString(activity as Context, getString(R.string.default_language), "")

        LanguageHelper.setAppLocale(language!!, activity as Context)

        // The title is reloaded after the stored language is applied, so it appears in that
        // locale.
        view!!.tv_header_title.text = getText(R.string.product_collection_title)

        // No second fetch is started while one is loading. onActivityCreated has already started a
        // fetch with true.
        if (state != ProductCollectionViewState.Loading) {
            presenter.fetchProducts(false)
            presenter.onCheckUpdates()
        }
    }

    override fun closeSession() {
        presenter.onCloseSession()
    }

    /**
     * Synchronize a product
     * @param codProduct The product code.
     */
    override fun synchronizeProduct(codProduct: String) {
        changeVisibility(codProduct, true, false)
    }

    override fun setState(state: ProductCollectionViewState) {
        try {
            // Presenter callbacks can arrive after the fragment is detached. This return keeps
            // view and context from being touched then.
            if (!isAdded) return

            if (state is ProductCollectionViewState.DownloadError) {
                val model = MessageModel.getMessage(MessageType.DOWNLOAD_ERROR, context!!)
                presenter.onShowMessage(model)
            } else if (state is ProductCollectionViewState.DownloadErrorSize) {
                val model = MessageModel.getMessage(MessageType.NOT_AVAILABLE_SPACE, context!!)
                model.message = String.format(getString(R.string.error_not_enough_space_subtitle), state.size)
                presenter.onShowMessage(model)
            } else if (state is ProductCollectionViewState.Input) { // Initial State

                view!!.progressLayout.visibility = View.GONE

            } else if (state is ProductCollectionViewState.Loading) {

                view!!.progressLayout.visibility = View.VISIBLE

            } else if (state is ProductCollectionViewState.NoConection) {
                // productSelected is lateinit and stays unset until a product is chosen. Reading
                // it unset would throw.
                if (this::productSelected.isInitialized) {
                    changeVisibility(productSelected, false, false)
                }

                val model = MessageModel.getMessage(state.messageError, context!!)

                presenter.onShowMessage(model)
            }
        } catch (e: Exception) {
            Log.e("ProductCollection", "setState failed for $state", e)
        }
    }

    override fun transitionFrom(oldState: ProductCollectionViewState, newState: ProductCollectionViewState) {
        // The state is stored before setState, which may return early when the fragment is not
        // added. onResume and updateProduct still see the new state.
        state = newState
        setState(newState)
    }

    /**
     * Show the close session message.
     */
    override fun showCloseSession() {
        presenter.onShowMessage(MessageModel.getMessage(MessageType.CLOSE_SESSION, activity as Context))
    }

    /**
     * Show the product courses.
     * @param lstCourses Courses list.
     * @param product Product.
     */
    override fun showCourses(lstCourses: List<CursoModel>, product: ProductModel) {
        val chooseObject = ProductCollectionCourseChoose.ProductCollectionCourseChooseObject
        chooseObject.productPresenter = presenter

        // The presenter reaches the dialog through chooseObject, not through the arguments bundle.
        val choose = ProductCollectionCourseChoose.BundleIntents.newInstance(lstCourses.toTypedArray(), product, chooseObject)

        choose!!.show(fragmentManager!!, "Cursos")
    }

    /**
     * Shows the products.
     * @param products Products list.
     * @param type View type of the closing item.
     */
    override fun showProducts(products: List<ProductModel>?, type: Int) {
        // Data arriving while the fragment is hidden or detached is dropped. A later fetch fills
        // the grid again.
        if (!isAdded || !isVisible) return

        val productsModel = ArrayList<ProductItem>()

        // The list is always laid out as: header at index 0, then one type-1 item per product,
        // then a closing item of the given type. With null or empty products only the header and
        // closing item remain. The span lookup in setupRecyclerView relies on these types.
        productsModel.add(ProductItem(0, getString(R.string.product_collection_my_subjects), null))

        products?.forEach { productsModel.add(ProductItem(1, null, it)) }
        productsModel.add(ProductItem(type, null, null))

        productsAdapter.updateData(productsModel)

        productsAdapter.notifyDataSetChanged()

        // Updates are checked only after the rows are replaced, so the update marks apply to the
        // new items.
        presenter.onCheckUpdates()
    }

    /**
     * Update the state of products to update.
     * @param unitList List of units.
     * @param needUpdate Synchronized flag.
     */
    override fun showUpdates(unitList: List<Pair<String,String>>, needUpdate: Boolean) {
        (activity as MainMenuActivity).changeTabSincroItem(unitList.isNotEmpty() || needUpdate)

        productsAdapter.updateState(unitList)
    }

    /**
     * Update the code of the product to process.
     * @param codProduct The product code.
     */
    override fun updateProductSelected(codProduct: String) {
        productSelected = codProduct
    }

    /**
     * Updates a product on the adapter.
     */
    override fun updateProduct(product: ProductModel?) {
        val index = productsAdapter.updateItem(product)

        productsAdapter.notifyItemChanged(index)
    }

    /**
     * Method to assemble the module.
     */
     private fun assembleModule(codUser: String, isUserEducamos: Boolean): ProductCollectionPresenter {

        val view = this

        val interactor = ProductCollectionInteractor(context!!, ApplicationController.getInstance().downloadManager)
        val wireframe = ProductCollectionRouter(activity as AppCompatActivity)
        val presenter = ProductCollectionPresenter(interactor, wireframe, codUser, isUserEducamos, activity as AppCompatActivity)

        presenter.setView(view)

        return presenter
    }

    /**
     * Method to configure the recycler view.
     */
    private fun setupRecyclerView() {
        view!!.productCollectionRecyclerView.layoutManager = GridLayoutManager(context, columna)

        // View holders of type 0 (the header) are never kept in the recycled pool, so each header
        // is bound to a newly created holder.
        view!!.productCollectionRecyclerView.recycledViewPool.setMaxRecycledViews(0, 0)

        // Product items take one cell, every other row takes the whole width
        (view!!.productCollectionRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 1 is a product and takes one cell; the header (type 0) and the closing
                // item take all columna cells. With columna = 3, the header fills a row and
                // products sit three to a row.
                return if (productsAdapter.getItemViewType(position) != 1) columna else 1
            }
        }

    }

    /**
     * Method to cancel the download of the selected product.
     */
    fun cancelDownload() {
        // productSelected must be set through updateProductSelected first, or this throws. The
        // same holds for deleteBlock, deleteProduct and downloadProduct.
        presenter.onCancelAll(productSelected)
    }

    /**
     * Method to make visible or invisible the progress bar and button download load or complete the double click
     * @param codProduct Product code.
     * @param visibility Progress bar visibility flag.
     * @param goProduct Go-to-product flag.
     */
    override fun changeVisibility(codProduct: String, visibility: Boolean, goProduct: Boolean) {
        // The payload [visibility, goProduct] goes to the adapter's payload-aware bind, so the row
        // is not fully rebound.
        productsAdapter.notifyItemChanged(productsAdapter.getPosition(codProduct),
            listOf(visibility, goProduct)
        )
    }

    /**
     * Method to delete a product block.
     */
    fun deleteBlock() {
        presenter.onDeleteBlock(productSelected)
    }

    /**
     * Method to delete a product.
     */
    fun deleteProduct() {
        presenter.onDeleteAll(productSelected)
    }

    /**
     * Method to download a product.
     */
    fun downloadProduct() {
        presenter.onDownloadProduct(productSelected)
    }

    /**
     * Method to reload the products.
     */
    fun updateProduct() {
        if (state != ProductCollectionViewState.Loading) {
            // This can be called before onActivityCreated has built the presenter. In that case
            // nothing is fetched.
            if (this::presenter.isInitialized) {
                presenter.fetchProducts(true)
            }
        }
        Log.wtf("Update", "$state")
        Log.wtf("Update", this::presenter.isInitialized.toString())

    }

    /**
     * Method to reset the state to input.
     */
    fun errorClose() {
        presenter.setState(ProductCollectionViewState.Input)
    }

    /**
     * Method to check the device camera and permissions before checking a license.
     */
    fun openCheckLicense() {
        val hasCamera = context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA)
        // On devices without a camera nothing happens.
        if (hasCamera!!) {
            // When cameraPermissions returns false, nothing more is done here. The check then
            // continues from onRequestPermissionsResult.
            if (cameraPermissions(activity)) {
                presenter.checkLicense(true, activity as AppCompatActivity)
            }
        }
    }

    /**
     * Method to update a number of columns.
     */
    private fun updateColum() {
        columna = resources.getInteger(R.integer.gallery_columns)
    }

    /**
     * Method to set the permissions of the application.
     * @param requestCode The request code passed in ActivityCompat.requestPermissions().
     * @param permissions Permissions list.
     * @param grantResults Assign results list.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions.isNotEmpty()) {
            // The license check gets true only when CAMERA, asked at index 0, and every permission
            // asked with it are granted. Any other result passes false.
            if (permissions[0] == Manifest.permission.CAMERA && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                presenter.checkLicense(true, activity as AppCompatActivity)
            } else {
                presenter.checkLicense(false, activity as AppCompatActivity)
            }
        }
    }

    /**
     * Method to rebuild the grid when the configuration changes.
     * @param newConfig New screen configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Columns are re-read before the grid is rebuilt, because the span lookup uses columna.
        updateColum()
        setupRecyclerView()
        productsAdapter.notifyDataSetChanged()
        super.onConfigurationChanged(newConfig)
    }

}
