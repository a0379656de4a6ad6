/*
 * Shows a menu dialog for a product, a block or a single unit, and picks its rows from the flags
 * and state passed in the arguments that newInstance builds. onCreateDialog inflates the custom
 * view first. onActivityCreated then reads the arguments, builds the presenter through
 * assembleModule, attaches the adapter and fills it with the rows for the requested menu type. The
 * presenter calls back into the view methods to fill the product header and to pass download and
 * sync actions to the host activity. onResume sizes the window for each menu type, and both
 * onResume and onDestroy reach the presenter only once it exists.
 */
package com.dratalor.aprendizaje.modules.productMenuDialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MenuModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.TypeMenuDialog
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity
import com.dratalor.aprendizaje.modules.unitCollection.UnitCollectionActivity
import com.dratalor.aprendizaje.utils.DpToPxUtils
import com.dratalor.aprendizaje.utils.SpanFormatter
import java.io.File

class ProductMenuDialogFragment : AppCompatDialogFragment(), ProductMenuDialogContract.View {

    /**
     * Assigned only inside the try in onActivityCreated, so it stays uninitialized when the unit
     * cast fails; the isInitialized checks below rely on that.
     */
    private lateinit var presenter: ProductMenuDialogPresenter
    private lateinit var productMenuAdapter: ProductMenuDialogAdapter
    /**
     * Update status string from the arguments. It is compared with the UpdateState statuses to
     * choose the sync icon, so it must be set before any show*Option call.
     */
    private lateinit var state: String

    /**
     * Argument keys, plus the action labels that each MenuModel row carries to tell the actions
     * apart.
     */
    class BundleIntents {
        companion object {
            const val CodUser        = "codUser"
            const val CodProduct     = "codProduct"
            const val UnitName       = "unitName"
            const val UnitNum        = "unitNum"
            const val Downloading    = "Downloading"
            const val Downloaded     = "Downloaded"
            const val AllDownloaded  = "AllDownloaded"
            const val TypeMenu       = "TypeMenu"
            const val IsUserEducamos = "IsUserEducamos"
            const val State          = "State"
            const val LstUnits       = "LstUnits"

            const val Sincronizar        = "Sincronizar el contenido"
            const val EliminarTodo       = "Eliminar todas las descargas"
            const val EliminarUnidad     = "Eliminar la descarga"
            const val SincronizarUnidad  = "Sincronizar la unidad"
            const val WebProduct  = "Ir a la web del producto"
            const val WebUnit     = "Ir a la web de la unidad"
            const val DescargarUnidad     = "Descargar el contenido"
            const val DescargarTodo  = "Descargar todo el contenido"
            const val EliminarBloques  = "Eliminar los Bloques"

            /**
             * Packs every value into the fragment arguments rather than fields, so the same menu
             * can be rebuilt when the system recreates the fragment.
             */
            fun newInstance(
                codUser: String,
                isUserEducamos: Boolean,
                codProduct: String,
                unitName: String,
                unitNum: String,
                downloading: Boolean,
                downloaded: Boolean,
                allDownloaded: Boolean,
                typeMenu: String,
                state: String,
                lstUnits: Array<UnitModel> 
            ): ProductMenuDialogFragment {
                val frag = ProductMenuDialogFragment()
                val args = Bundle()
                args.putString(CodUser, codUser)
                args.putString(CodProduct, codProduct)
                args.putString(CodProduct, codProduct)
                args.putString(UnitName, unitName)
                args.putString(UnitNum, unitNum)
                args.putBoolean(Downloading, downloading)
                args.putBoolean(Downloaded, downloaded)
                args.putBoolean(AllDownloaded, allDownloaded)
                args.putString(TypeMenu, typeMenu)
                args.putBoolean(IsUserEducamos, isUserEducamos)
                args.putString(State, state)
                args.putParcelableArray(LstUnits, lstUnits)
                frag.arguments = args
                return frag
            }
        }
    }

    private lateinit var customView: View

    /**
     * Relies on onCreateDialog having already inflated customView, which the dialog fragment
     * lifecycle does before this callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing key makes the !! throw, so callers must always go through newInstance.
        val codUser = arguments!![BundleIntents.CodUser]!!.toString()
        val codProduct = arguments!![BundleIntents.CodProduct]!!.toString()
        val typeMenu = arguments!!.getString(BundleIntents.TypeMenu)
        state = arguments!!.getString(BundleIntents.State)!!

        try {
            // If a stored element is not a UnitModel at runtime, the cast throws and the
            // catch below closes the dialog instead of showing an empty menu.
            val lstUnits = arguments!!.getParcelableArray(BundleIntents.LstUnits)!!.map { it as UnitModel }.toTypedArray()
            presenter = assembleModule(codUser, codProduct, lstUnits)

            // The adapter needs the host context to be an AppCompatActivity; the same cast is
            // repeated in assembleModule.
            productMenuAdapter = ProductMenuDialogAdapter(context as AppCompatActivity, presenter)
            customView.findViewById<RecyclerView>(R.id.rv_menu).adapter = productMenuAdapter
            setupRecyclerView()

            // Only the block and product menus ask for the product, whose data arrives later
            // through showProduct; the unit menu shows the unit name and number instead.
            when (typeMenu) {
                TypeMenuDialog.BLOCK.value -> {
                    showBlockOption()
                    presenter.onGetProduct()
                }
                TypeMenuDialog.PRODUCT.value -> {
                    showProductOption()
                    presenter.onGetProduct()
                }
                TypeMenuDialog.UNIT.value -> {
                    showUnitOption(arguments!![BundleIntents.UnitName]!!.toString(), arguments!![BundleIntents.UnitNum]!!.toString())
                }
            }

            // Rounded corners for the product cover
            val provider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Clips the cover to a rectangle with corners of 8 dp, converted to pixels for
                    // the view's own context.
                    outline.setRoundRect(0, 0, view.width, view.height, DpToPxUtils.dpToPx(8, view.context).toFloat())
                }
            }

            customView.findViewById<ImageView>(R.id.row_product_image).outlineProvider = provider
            customView.findViewById<ImageView>(R.id.row_product_image).clipToOutline = true

        }
        catch (e: ClassCastException) {
            // Closes the dialog when the unit array holds something other than UnitModel, leaving
            // the presenter unassigned.
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        customView = View.inflate(context, R.layout.dialog_product_menu, null)
        // The view is set on the builder, so the later findViewById calls all search this same
        // inflated layout.
        val builder = AlertDialog.Builder(context!!).setView(customView)

        return builder.create()
    }

    private fun setupRecyclerView(){
        // A one-column grid, so the menu rows stack vertically like a list.
        customView.findViewById<RecyclerView>(R.id.rv_menu).layoutManager = GridLayoutManager(context, 1)
        // With a pool of zero for view type 0, holders of that type are never kept for reuse, so
        // rows are bound to newly created views.
        customView.findViewById<RecyclerView>(R.id.rv_menu).recycledViewPool.setMaxRecycledViews(0,0)
    }

    override fun onResume() {
        super.onResume()

        if(this::presenter.isInitialized) presenter.onResume()

        val typeMenu = arguments!!.getString(BundleIntents.TypeMenu)

        // The window height depends on the number of rows shown: 340 dp for the block menu, 380 dp
        // for the product menu or an unknown type, and 290 dp for the unit menu.
        val height = when(typeMenu){
            TypeMenuDialog.BLOCK.value -> 340
            TypeMenuDialog.PRODUCT.value -> 380
            TypeMenuDialog.UNIT.value -> 290
            else -> 380
        }

        // Window attributes are changed here rather than in onCreateDialog, because the dialog
        // window takes its final layout only once it is shown.
        dialog!!.window?.let {
            val params = it.attributes
            params.width = DpToPxUtils.dpToPx(401, context!!)
            params.height = DpToPxUtils.dpToPx(height, context!!)
            it.attributes = params
        }
    }

    override fun onDestroy() {
        if(this::presenter.isInitialized) presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Wires the interactor and router into the presenter. setView lets the presenter call
     * showProduct and the action methods on this fragment.
     */
    override fun assembleModule(codUser: String, codProduct: String, lstUnits:Array<UnitModel>): ProductMenuDialogPresenter {
        val interactor  = ProductMenuDialogInteractor(context!!)
        val wireframe   = ProductMenuDialogRouter()

        val presenter   = ProductMenuDialogPresenter(interactor, wireframe, codUser, codProduct,lstUnits, context as AppCompatActivity )

        presenter.setView(this)
        return presenter
    }

    override fun showProduct(product: ProductModel) {
        customView.findViewById<View>(R.id.include).visibility = View.VISIBLE
        customView.findViewById<View>(R.id.separator).visibility = View.VISIBLE

        val pathLocal = "file:///" + context!!.filesDir.path + File.separator + AppConfig.pathLocalProducts
        val pathCover = "$pathLocal${File.separator}${product.codProduct}${File.separator}${"portadas"}${File.separator}${product.coverUrl}"

        if (pathCover.isNotEmpty())
            Glide.with(context!!)
                .load(pathCover)
                .into(customView.findViewById<ImageView>(R.id.row_product_image))

        customView.findViewById<TextView>(R.id.row_product_name_textView).text = product.title
        customView.findViewById<TextView>(R.id.row_product_level_textView).text = product.nivel
        // getText keeps the styling spans of the string resource, and SpanFormatter fills the
        // product code into them.
        customView.findViewById<TextView>(R.id.row_prouduct_codproduct).text = SpanFormatter.format(getText(R.string.menu_product_codproduct), product.codProduct)
    }

    /**
     * Passes the action to the host activity; when there is no activity, the call does nothing.
     */
    override fun downloadUnit() {
        (activity as UnitCollectionActivity?)?.downloadUnit()
    }

    /**
     * Only the two host types shown receive the sync request; any other host ignores it.
     */
    override fun synchronizeProduct(codProduct: String) {
        when(activity){
            is UnitCollectionActivity -> (activity as UnitCollectionActivity).synchronizeProduct(codProduct)
            is MainMenuActivity -> (activity as MainMenuActivity).synchronizeProduct(codProduct)
        }
    }

    override fun synchronizeUnit() {
        (activity as UnitCollectionActivity?)?.synchronizeUnit()
    }

    /**
     * Download all is enabled only when nothing is downloading and not everything is downloaded
     * yet; otherwise it appears greyed out. Delete and web are always enabled.
     */
    private fun showProductOption(){
        val lstMenu = mutableListOf<MenuModel>()
        val downloading = arguments!!.getBoolean(BundleIntents.Downloading)
        val downloaded  = arguments!!.getBoolean(BundleIntents.Downloaded)
        val allDownloaded  = arguments!!.getBoolean(BundleIntents.AllDownloaded)
        if(!downloading && !allDownloaded){
            lstMenu.add(MenuModel(R.drawable.ic_menu_download, R.string.menu_product_option1, BundleIntents.DescargarTodo, 1,true))
        }
        else{
            lstMenu.add(MenuModel(R.drawable.ic_menu_disabled_download, R.string.menu_product_option1, BundleIntents.DescargarTodo, 1,false))
        }

        lstMenu.add(MenuModel(R.drawable.ic_menu_delete, R.string.menu_product_option2, BundleIntents.EliminarTodo, 2,true))
        lstMenu.add(MenuModel(R.drawable.ic_doc_web, R.string.menu_product_option_web, BundleIntents.WebProduct, 3,true))

        // Example: downloading is false, downloaded is true and the state is SYNCRO, so the dot
        // icon is used. If downloading is true, the disabled icon is used whatever the state.
        val icon = if(!downloading && downloaded){
            when(state){
                UpdateState.SYNCRO.status -> R.drawable.ic_menu_dot_sincro
                UpdateState.UPDATESYNCRO.status -> R.drawable.ic_menu_dot_sincro
                else -> R.drawable.ic_menu_sincro
            }
        }
        else
            R.drawable.ic_menu_disabled_sincro

        // Whether the row is enabled comes from the chosen icon, so the icon and its clickability
        // can never disagree.
        lstMenu.add(MenuModel(icon, R.string.menu_product_option3, BundleIntents.Sincronizar, 4,icon != R.drawable.ic_menu_disabled_sincro))

        // updateData replaces the rows, and notifyDataSetChanged redraws the whole list because
        // there is no per-item diff.
        productMenuAdapter.updateData(lstMenu)
        productMenuAdapter.notifyDataSetChanged()
    }

    /**
     * The block menu offers delete blocks plus a product-level sync, which follows the same icon
     * rules as the product menu.
     */
    private fun showBlockOption(){
        val lstMenu = mutableListOf<MenuModel>()
        val downloading = arguments!!.getBoolean(BundleIntents.Downloading)
        val downloaded  = arguments!!.getBoolean(BundleIntents.Downloaded)
        lstMenu.add(MenuModel(R.drawable.ic_menu_delete, R.string.menu_product_option_block, BundleIntents.EliminarBloques, 1,true))

        val icon = if(!downloading && downloaded){
            when(state){
                UpdateState.SYNCRO.status -> R.drawable.ic_menu_dot_sincro
                UpdateState.UPDATESYNCRO.status -> R.drawable.ic_menu_dot_sincro
                else -> R.drawable.ic_menu_sincro
            }
        }
        else
            R.drawable.ic_menu_disabled_sincro

        lstMenu.add(MenuModel(icon, R.string.menu_product_option_block_sync, BundleIntents.Sincronizar, 1,icon != R.drawable.ic_menu_disabled_sincro))
        productMenuAdapter.updateData(lstMenu)
        productMenuAdapter.notifyDataSetChanged()
    }

    /**
     * Reveals the unit name and number fields and then builds the unit rows from the same download
     * flags.
     */
    private fun showUnitOption(nameUnidad:String, unitNum:String){
        customView.findViewById<TextView>(R.id.tv_unit_name).visibility = View.VISIBLE
        customView.findViewById<TextView>(R.id.tv_unit_number).visibility = View.VISIBLE

        customView.findViewById<TextView>(R.id.tv_unit_name).text = nameUnidad
        customView.findViewById<TextView>(R.id.tv_unit_number).text = unitNum

        val downloading = arguments!!.getBoolean(BundleIntents.Downloading)
        val downloaded  = arguments!!.getBoolean(BundleIntents.Downloaded)

        val lstMenu = mutableListOf<MenuModel>()
        // Download is disabled while the unit is downloading or once it is downloaded; it is
        // enabled only when both flags are false.
        when{
            downloading || downloaded -> {
                lstMenu.add(MenuModel(R.drawable.ic_menu_disabled_download, R.string.menu_unit_option1, BundleIntents.DescargarUnidad, 1,false))
            }
            else -> lstMenu.add(MenuModel(R.drawable.ic_menu_download, R.string.menu_unit_option1, BundleIntents.DescargarUnidad, 1,true))
        }

        lstMenu.add(MenuModel(R.drawable.ic_menu_delete, R.string.menu_unit_option2, BundleIntents.EliminarUnidad, 2,true))

        // Unit sync is enabled only for a finished, idle download, and the dot icon marks the
        // SYNCRO and UPDATESYNCRO states.
        val icon2 = if(!downloading && downloaded){
            when(state){
                UpdateState.SYNCRO.status -> R.drawable.ic_menu_dot_sincro
                UpdateState.UPDATESYNCRO.status -> R.drawable.ic_menu_dot_sincro
                else -> R.drawable.ic_menu_sincro
            }
        }
        else
            R.drawable.ic_menu_disabled_sincro

        lstMenu.add(MenuModel(icon2, R.string.menu_unit_option3, BundleIntents.SincronizarUnidad, 4,icon2 != R.drawable.ic_menu_disabled_sincro))
        productMenuAdapter.updateData(lstMenu)
        productMenuAdapter.notifyDataSetChanged()
    }
}
