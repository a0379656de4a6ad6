/*
 * Shows a product's units in a one-column grid, with a side drawer that lists the product's
 * blocks, and hands most user actions to a presenter built in assembleModule. onCreate reads the
 * product, user, course and group from the intent extras, builds the presenter and asks it for
 * units. The presenter then calls back into this view through showUnits, transitionFrom/setState,
 * showUpdates and the show* methods, which swap the grid for fragments or dialogs. Download
 * progress arrives through PackageObserver callbacks registered in onObserveAllPackages and
 * removed in onDestroy. Dialog buttons come back through onOkClicked and onCancelClicked, keyed by
 * a string compared against message types.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.webkit.URLUtil

import androidx.core.view.GravityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.navigation.NavigationView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.application.ApplicationController
import com.dratalor.aprendizaje.model.GrupoModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.TipoUnidad
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitItem
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.unit.subviews.SectionAdapter
import com.dratalor.aprendizaje.modules.unit.subviews.UnitDownloadBlockFragment
import com.dratalor.aprendizaje.modules.unit.subviews.UnitInteractivoFragment
import com.dratalor.aprendizaje.modules.unit.subviews.UnitRecursosFragment
import com.dratalor.aprendizaje.modules.unit.subviews.UnitVisorFragmentDialog
import com.dratalor.aprendizaje.modules.unit.subviews.UnitZipFragment
import com.dratalor.aprendizaje.services.DownloadManager
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor
import com.dratalor.aprendizaje.utils.CustomDialog
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper

import kotlinx.android.synthetic.main.activity_unit_collection.*

class UnitCollectionActivity : BaseActivity(), UnitCollectionContract.View, LifecycleOwner, CustomDialog.OnDialogFragmentClickListener, PackageObserver {

    // Assigned in onCreate, and every other method goes through it, so no callback may run before
    // onCreate.
    private lateinit var presenter: UnitCollectionPresenter
    // Set only in showUnits; onResume and onDestroy check isInitialized, but the menu click,
    // getPiece and package callbacks read it directly and throw if units never arrived.
    lateinit var productModel: ProductModel
    // Set by updateUnitSelected; the download, sync, cancel and delete actions read it and throw
    // UninitializedPropertyAccessException if no unit was selected first.
    private lateinit var unitSelected: UnitModel
    // Filled by saveUser after presenter.getUser(); showUnits reads it only for users without a
    // group key who are not Educamos users, and showResources passes it to the fragment.
    private lateinit var mUser: UserModel
    private lateinit var grupo:GrupoModel
    private var unitsAdapter: UnitCollectionAdapter? = null
    // Holds the last state given to transitionFrom; setState called directly does not change it,
    // and onResume skips the update check while it is Loading.
    private var state: UnitCollectionViewState = UnitCollectionViewState.Input
    private var isUserEducamos: Boolean = false
    // Span count for the staggered grid, fixed at 1, so units show in a single column.
    private var columna = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unit_collection)

        // The stored language falls back to an empty string and is lowercased before the app
        // locale is set; the !! throws if the helper returns null.
        val language = SharedPreferenceHelper.getSharedPreferenceString(this, getString(R.string.default_language_piece), "")
        LanguageHelper.setAppLocale(language!!.toLowerCase(), this)

        // The !! checks below fail only when the value is missing: getInt yields 0 and getBoolean
        // yields false for absent keys, so only null extras or absent strings and Parcelables
        // throw.
        val codUser = intent.extras?.getString(BundleIntents.CodUser)
        val codProduct = intent.extras?.getString(BundleIntents.CodProduct)
        val idCurso = intent.extras?.getInt(BundleIntents.IdCurso)
        val nameProduct = intent.extras?.getString(BundleIntents.NameProduct)
        isUserEducamos = intent.extras?.getBoolean(BundleIntents.IsUserEducamos)!!
        grupo = intent.extras?.getParcelable(BundleIntents.Grupo)!!
        presenter = assembleModule(codProduct!!, codUser!!, isUserEducamos, idCurso!!)
        tv_header_title.text = nameProduct

        // The presenter later answers through saveUser, showUnits or the empty and state callbacks
        // of this view.
        presenter.fetchUnits(false)

        backBtn.setOnClickListener {
            presenter.onBack()
        }

        // Only hides the progress overlay; the stored state is left as it was, so onResume may
        // still treat the screen as Loading.
        btn_close.setOnClickListener() {
            progressLayout.visibility = View.GONE
        }

        btn_menu.setOnClickListener {
            if (navigation_view.isShown) {
                drawer_layout.closeDrawer(GravityCompat.END)
            } else {
                drawer_layout.openDrawer(GravityCompat.END)
            }
        }

        iv_menu.setOnClickListener {

            // Builds the product menu inputs. For example, with three units of which one is
            // downloaded, any is true and all is false; the visible update dot maps to SYNCRO.
            val showHeader = content_unit_collection.visibility == View.VISIBLE
            // Reflects the last package callbacks, so it is true while any unit is waiting or
            // downloading.
            val downloading = isDownloanding
            val anyUnitDownloaded = productModel.unidades.any { it.isDownloaded }
            val allUnitsDownloaded = productModel.unidades.all { it.isDownloaded }
            val updateState = if (iv_menu_dot.visibility == View.VISIBLE) UpdateState.SYNCRO else UpdateState.NONE
            presenter.openMenuProduct(showHeader, downloading, anyUnitDownloaded, allUnitsDownloaded, updateState.status, productModel.unidades.toTypedArray())
        }

        row_user_acronym.text = presenter.onGetName()
        row_user_acronym.setOnClickListener() {
            presenter.onOpenUserMenu(this)
        }

        presenter.getUser()
    }

    override fun onResume() {
        super.onResume()
        // Checks for updates only after showUnits has created the adapter and not while a load is
        // showing, so the first resume after onCreate does nothing.
        if (unitsAdapter != null && state != UnitCollectionViewState.Loading) {
            if (this::productModel.isInitialized) {
                presenter.onCheckUpdates()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets shared preferences first, then unregisters this activity as observer for each
        // unit by its id.
        SharedPreferenceHelper.restoreDefault(this)
        if (this::productModel.isInitialized) {
            productModel.unidades.forEach { presenter.onRemoveObserver(it.id, this) }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun saveUser(user: UserModel) {
        mUser = user
    }

    override fun updateUnitSelected(unit: UnitModel) {
        unitSelected = unit
    }

    override fun showUnits(product: ProductModel) {
        productModel = product

        // The last argument is the idRol == 3 check only for users without a group key who are not
        // Educamos users; for example, a user with role 2 and no group gets false, and everyone
        // else gets true.
        unitsAdapter = UnitCollectionAdapter(this, presenter,
            if(grupo.keyGroup == null && !isUserEducamos)
                mUser.idRol == 3
            else
                true)

        setupRecyclerView()
        unitCollectionRecyclerView.adapter = unitsAdapter
        // Registers observers and seeds packageStatus before the list is filled, so isDownloanding
        // and isDownloaded are current from the start.
        onObserveAllPackages()
        if (unitsAdapter != null) {
            // Adds one drawer item per block each time units arrive.
            mapMenuOptions()
            val data = mutableListOf<UnitItem>()
            val unidades = getString(R.string.unit_collection_title)
            // The list starts with a header item of type 0, followed by one item per non-BLOQUE
            // unit with tipoUnidad.ordinal as its type; two such units give three items.
            data.add(UnitItem(0, unidades, null))
            product.unidades.filter { it.tipoUnidad != TipoUnidad.BLOQUE }
                .forEach {
                    data.add(UnitItem(it.tipoUnidad.ordinal, null, it))
                }
            unitsAdapter!!.updateData(data)
            unitsAdapter!!.notifyDataSetChanged()
        }
    }

    override fun setState(state: UnitCollectionViewState) {
        // Posts to the main thread because the presenter may change state from a background
        // thread.
        appExecutor.mainThread().execute {
            when (state) {
                is UnitCollectionViewState.AddLicenceError -> presenter.onShowMessage(
                    MessageModel.getMessage(
                        MessageType.WITHOUT_CONEXION_GENERIC,
                        this
                    )
                )
                is UnitCollectionViewState.DownloadError -> presenter.onShowMessage(
                    MessageModel.getMessage(
                        MessageType.DOWNLOAD_ERROR,
                        this
                    )
                )
                is UnitCollectionViewState.DownloadErrorSize -> {
                    // Uses the generic not-enough-space message but replaces its text with the
                    // subtitle formatted with the size carried by the state.
                    val message = MessageModel.getMessage(
                        MessageType.NOT_AVAILABLE_SPACE,
                        this
                    )
                    message.message = String.format(
                        getString(R.string.error_not_enough_space_subtitle),
                        state.size
                    )
                    presenter.onShowMessage(message)
                }
                is UnitCollectionViewState.Input -> progressLayout.visibility = View.GONE
                is UnitCollectionViewState.Loading -> progressLayout.visibility = View.VISIBLE
                is UnitCollectionViewState.NoConection -> presenter.onShowMessage(
                    MessageModel.getMessage(
                        state.messageError,
                        this
                    )
                )
            }
        }
    }

    override fun transitionFrom(
        oldState: UnitCollectionViewState,
        newState: UnitCollectionViewState
    ) {
        // The old state is ignored; only the new one is stored, so that onResume can see Loading,
        // and then it is rendered.
        state = newState
        this.setState(newState)
    }

    override fun showListUnits() {
        emptyUnitCollectionRecyclerView.visibility = View.GONE
        unitCollectionRecyclerView.visibility = View.VISIBLE
    }

    override fun showEmptyUnits() {
        emptyUnitCollectionRecyclerView.visibility = View.VISIBLE
        unitCollectionRecyclerView.visibility = View.GONE
    }

    override fun showIndex() {
        // Checks the first drawer item, which is the block with the lowest posicion, and brings
        // the unit grid back in place of the fragment container.
        navigation_view.menu.getItem(0).isChecked =true
        fl_fragment.visibility = View.GONE
        content_unit_collection.visibility = View.VISIBLE
    }

    override fun showDownloadBlock(bloque: UnitBlockGsonModel, unit: UnitModel) {
        // Visibility changes run on the calling thread, while adding the fragment is posted to the
        // UI thread.
        fl_fragment.visibility = View.VISIBLE
        content_unit_collection.visibility = View.GONE
        runOnUiThread {
            // A single shared holder whose fields are overwritten on each use; clearing
            // unitPresenter makes the fragment talk to this screen's presenter, and the holder is
            // serialized into the bundle.
            val presenter = SectionAdapter.PresenterUnit
            presenter.unitCollectionPresenter = this.presenter
            presenter.unitPresenter = null
            val bundle = Bundle()
            bundle.putParcelable("Block", bloque)
            bundle.putSerializable("Presenter", presenter)
            bundle.putString("Title", tv_header_title.text.toString())
            bundle.putParcelable("Unit", unit)
            addFragment(R.id.fl_fragment,UnitDownloadBlockFragment(), bundle, BundleIntents.FragmentVisor)
        }
    }


    override fun showInteractivo(path: String) {
        runOnUiThread {
            // Dismisses any open interactive dialog with the same tag, so that only one stays on
            // screen.
            var fragmentManager = supportFragmentManager.findFragmentByTag("FragmentInteractivo")
            if(fragmentManager is UnitInteractivoFragment){
                fragmentManager.dismiss()
            }

            UnitInteractivoFragment.BundleIntents.newInstance(path)!!.show(supportFragmentManager,
                "FragmentInteractivo")
        }
    }

    override fun showResources(bloque: UnitBlockGsonModel) {
        fl_fragment.visibility = View.VISIBLE
        content_unit_collection.visibility = View.GONE
        runOnUiThread {
            // Unlike showDownloadBlock, unitPresenter is not cleared here, so the shared holder
            // keeps whatever value was set last.
            val presenter = SectionAdapter.PresenterUnit
            presenter.unitCollectionPresenter = this.presenter
            val bundle = Bundle()
            bundle.putParcelable("Block", bloque)
            bundle.putSerializable("Presenter", presenter)
            bundle.putParcelable("User", mUser)
            addFragment(R.id.fl_fragment,UnitRecursosFragment(), bundle, BundleIntents.FragmentVisor)
        }
    }

    override fun showCloseSession() {
        presenter.onShowMessage(
            MessageModel.getMessage(
                MessageType.CLOSE_SESSION,
                this
            )
        )
    }

    override fun showVisor(path: String, piece: UnitPieceGsonModel) {
        runOnUiThread {
            UnitVisorFragmentDialog.BundleIntents.newInstance(path,piece).show(
                supportFragmentManager
            ,
                BundleIntents.FragmentVisor
            )
        }
    }

    override fun showUpdates(unitList: List<Pair<String, String>>) {
        if (unitsAdapter != null) {
            runOnUiThread {
                // The dot shows only when some unit has updates, and the iv_menu handler reads
                // this dot to send SYNCRO.
                iv_menu_dot.visibility = if (unitList.isEmpty()) View.GONE else View.VISIBLE
                unitsAdapter!!.updateState(unitList)
            }
        }
    }

    override fun showZip(lstOfficePieces: List<OfficePieceModel>) {
        runOnUiThread() {
            // Reuses the shared presenter holder with this screen's presenter set, as the block
            // fragments do.
            val presenter = SectionAdapter.PresenterUnit
            presenter.unitCollectionPresenter = this.presenter
            UnitZipFragment.BundleIntents.newInstance(lstOfficePieces.toTypedArray(),presenter)!!.show(
                supportFragmentManager
                ,
                BundleIntents.FragmentZip
            )
        }
    }

    override fun synchronizeProduct(codProduct: String) {
        presenter.onSynchronizeProduct(codProduct)
    }

    override fun synchronizeUnit() {
        // Syncs the unit last stored by updateUnitSelected.
        presenter.syncUnit(unitSelected)
    }


    //    Menu bloques
    private fun mapMenuOptions() {

        val menu = navigation_view.menu
        var contador = 0
        // Each block becomes an item whose id is its posicion and whose order is the running
        // counter. For example, positions 5 and 2 give item id 2 at order 0 and id 5 at order 1,
        // so getItem(0) is the lowest position.
        productModel.bloques.sortedBy { it.posicion }.forEach {
            menu.add(0, it.posicion, contador, LanguageHelper.getTitle(it.titulo!!, this))
            contador += 1
        }
        // Throws if the product has no blocks, since getItem(0) needs at least one item.
        menu.getItem(0).isChecked = true
        tv_block_title.text = menu.getItem(0).title
        mapEventsMenu(navigation_view)
    }

    //    Menu events
    private fun mapEventsMenu(navigationView: NavigationView) {
        navigationView.setNavigationItemSelectedListener {
            val menu = navigationView.menu
            // Clears every check before marking the chosen item, so only one item shows as
            // selected.
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                item.isChecked = false
            }
            val menuItem = menu.findItem(it.itemId)
            menuItem.isChecked = true
            tv_block_title.text = menu.findItem(it.itemId).title
            // Maps the item id back to a block through posicion; with no match there is no
            // analytics event, no action and the drawer stays open.
            val bloque = productModel.bloques.firstOrNull { bloque -> bloque.posicion == it.itemId }
            if (bloque != null) {
                AnalyticsManager.getInstance().trackEvent(
                    this,
                    Event.BLOCK_OPEN,
                    mapOf(
                        EventParameter.SCREEN_NAME.parameterName to Screens.Unidad.screenName,
                        EventParameter.COD_PRODUCT.parameterName to (intent.extras?.getString(
                            BundleIntents.CodProduct
                        ).orEmpty()),
                        EventParameter.BLOCK_TYPE.parameterName to bloque.codTipoBloque,
                        EventParameter.TITLE.parameterName to (bloque.titulo.orEmpty())
                    )
                )
                // Only these three block types trigger an action; any other type is only tracked,
                // and the drawer closes.
                when (bloque.tipoBloque) {
                    "indice" -> presenter.onSelectIndex()
                    "recursos" -> presenter.onSelectResources(bloque)
                    "herramientas externas" -> presenter.onSelectExternalTools()
                }
                drawer_layout.closeDrawer(GravityCompat.END)
            }
            // Returning true shows the item as the selected one.
            true
        }
    }

    private fun assembleModule(
        codProduct: String,
        codUser: String,
        isUserEducamos: Boolean,
        idCurso: Int
    ): UnitCollectionPresenter {
        val downloadManager: DownloadManager = ApplicationController.getInstance().downloadManager
        // The interactor uses the app-wide download manager, and the router and presenter share
        // that interactor.
        val interactor = UnitCollectionInteractor(this, downloadManager)
        val router = UnitCollectionRouter(this, interactor)
        val presenter =
            UnitCollectionPresenter(
                interactor,
                router,
                codProduct,
                codUser, isUserEducamos, idCurso, this
            )
        // The view is attached before the presenter is returned, so callbacks from the first
        // fetchUnits reach this activity.
        presenter.setView(this)
        return presenter
    }

    //  RecyclerView
    private fun setupRecyclerView() {

        unitCollectionRecyclerView.layoutManager =
            StaggeredGridLayoutManager(columna, StaggeredGridLayoutManager.VERTICAL)
        // View type 0, the header item, is never kept in the recycled pool, so it is always
        // created again.
        unitCollectionRecyclerView.recycledViewPool.setMaxRecycledViews(0, 0)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (unitsAdapter != null) {
            // A configuration change rebuilds the layout manager and rebinds all items; before
            // units arrive it does nothing.
            setupRecyclerView()
            unitsAdapter!!.notifyDataSetChanged()

        }
        super.onConfigurationChanged(newConfig)
    }


    override fun downloadUnit() {
        presenter.onDownloadUnit(unitSelected)
    }

    // Looks up the piece among productModel.piezas, so it requires showUnits to have run.
    fun getPiece(pieceId:String) = presenter.getPiece(pieceId, productModel.piezas)

    fun openPieceWeb(url:String) = presenter.openPieceWeb(url)

    fun getStatePiece(pieceId: String, tipoPieza: String) = presenter.getStatePiece(pieceId, tipoPieza)

    fun saveStatePiece(data:String,
                       pieceId: String,
                       tipoPieza: String) = presenter.saveStatePiece(data,pieceId,tipoPieza)

    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        when {
            // The string is either a real URL or a message type key; the URL test comes first. A
            // null value fails every branch and nothing happens.
            URLUtil.isValidUrl(url) -> {
                presenter.onOpenUrl(url!!)
            }
            url == MessageType.CANCEL_DOWNLOAD.messageType -> {
                presenter.onCancelUnit(unitSelected)
            }
            url == MessageType.CLOSE_SESSION.messageType -> {
                presenter.onCloseSession()
            }
            url == MessageType.DELETE_UNIT.messageType -> {
                presenter.onDeleteUnit(unitSelected)
            }
            url == MessageType.DELETE_BLOCK.messageType -> {
                presenter.onDeleteBlock()
                // After deleting the block the screen returns to the unit index.
                showIndex()
            }
            url == MessageType.DELETE_UNITS.messageType -> {
                presenter.onDeleteAll()
            }
            url == MessageType.DOWNLOAD_ERROR.messageType -> {
                // Acknowledging a download error sends the presenter back to Input, which hides
                // the progress overlay.
                presenter.setState(UnitCollectionViewState.Input)
            }
            url == MessageType.DOWNLOAD_UNIT.messageType -> {
                presenter.onDownloadUnit(unitSelected)
            }
            url == MessageType.DOWNLOAD_UNITS.messageType -> {
                presenter.onDownloadAllUnits()
            }
        }
    }

    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        if (url == MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            // Only the no-connection dialog uses its cancel button, to open the Wi-Fi settings.
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /*
    Package observers
     */

    private var isDownloanding = false
    // Latest download state per unit, keyed by idUnidad; it is seeded in onObserveAllPackages and
    // updated by each callback.
    private var packageStatus: MutableMap<String, PackageDownloadState> = mutableMapOf()
    // Used by setState to move rendering onto the main thread; property initializers run before
    // onCreate, so it exists by then.
    private val appExecutor = AppExecutor()


    private fun onObserveAllPackages() {
        productModel.unidades.forEach {
            // Registers for each unit by product code and unit id, then records that unit's
            // current status.
            presenter.onAddObserver(it.codProducto,it.idUnidad,this)
            packageStatus[it.idUnidad] = presenter.getPackageStatus(it.codProducto,it.idUnidad)
        }
    }

    override fun onPackageDidChangeState(newState: PackageDownloadState, packageId: String) {
        // Ids that are not in productModel are still stored, and they count towards
        // isDownloanding.
        packageStatus[packageId] = newState
        productModel.unidades.firstOrNull { it.idUnidad == packageId }?.let {
            // Any state other than Ready marks the unit as not downloaded, including during a
            // download.
            it.isDownloaded = newState is PackageDownloadState.Ready
        }
        // For example, with A Downloading and B Ready the flag is true; once A reports Ready it
        // becomes false.
        val downloanding =
            packageStatus.filter { it.value is PackageDownloadState.WaitingToDownload || it.value is PackageDownloadState.Downloading }
        isDownloanding = downloanding.isNotEmpty()

    }



    // Keys shared by the launching intent and the fragment transactions; FragmentVisor tags the
    // download block, the resources fragment and the visor dialog alike.
    class BundleIntents {
        companion object {
            const val CodUser = "CodUser"
            const val CodProduct = "CodProduct"
            const val IdCurso = "IdCurso"
            const val NameProduct = "NameProduct"
            const val Grupo = "Grupo"
            const val IsUserEducamos = "IsUserEducamos"
            const val FragmentZip = "FragmentZip"
            const val FragmentVisor = "FragmentVisor"
        }
    }
}
