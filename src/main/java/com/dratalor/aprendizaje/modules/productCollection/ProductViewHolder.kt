/*
 * Binds one product row of the collection list and tracks the download state of its packages.
 * updateProduct resets the row, then subscribes the holder as a PackageObserver to the product's
 * packages and seeds packageStatus. onPackageDidChangeState updates that map and the units'
 * downloaded flags, and toggles the progress bar. Clicks on the card, menu and progress bar reach
 * the presenter only once a product is bound and it has a course or is being synchronized.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor
import java.util.concurrent.ConcurrentHashMap

class ProductViewHolder(
    view: View,
    val presenter: ProductCollectionPresenter,
    private val appExecutor: AppExecutor,
) : RecyclerView.ViewHolder(view), PackageObserver {

    private var product: ProductModel? = null
    private val titleTextView : TextView = view.findViewById(R.id.titleTextView)
    private val menuImageView: ImageView = view.findViewById(R.id.iv_menu)
    private val cardView: CardView = view.findViewById(R.id.row_product_image_container)
    private val progressBar: View = view.findViewById(R.id.productProgressBar)
    private val levelTextView : TextView = view.findViewById(R.id.levelTextView)
    private val collectionTextView : TextView = view.findViewById(R.id.collectionTextView)
    val productImageView: ImageView = view.findViewById(R.id.productImageView)
    private val menuDotImageView: ImageView = view.findViewById(R.id.iv_product_dot)
    private val viewLoading : ConstraintLayout = view.findViewById(R.id.view_loading)
    private val viewSyncronizing : ConstraintLayout = view.findViewById(R.id.view_synchronizing)
    /**
     * Package name to last known state. Writes may come off the main thread, which is why the
     * progress bar change is posted through appExecutor.
     */
    private var packageStatus: MutableMap<String, PackageDownloadState> = ConcurrentHashMap()

    init {
        viewSyncronizing.visibility = View.GONE
        cardView.setOnClickListener {
            // All three listeners use this guard: the sync overlay being visible lets a product
            // without a course through.
            if(product != null && (product?.hasCourse!! || viewSyncronizing.visibility == View.VISIBLE)){
                presenter.openProduct(product!!)
            }
        }

        menuImageView.setOnClickListener {
            if(product != null && (product?.hasCourse!! || viewSyncronizing.visibility == View.VISIBLE)){
                // True while any tracked package is waiting or downloading.
                val complete = progressBar.visibility == View.VISIBLE
                val videos = product!!.unidades.any { it.isDownloaded }
                val docs = product!!.unidades.any { !it.isDownloaded }
                val statusUpdate = if (menuDotImageView.visibility == View.VISIBLE) UpdateState.SYNCRO.status else UpdateState.NONE.status
                // The fourth argument is true only when no unit is undownloaded, so it is also
                // true when there are no units.
                presenter.openMenu(product!!, complete, videos, !docs,statusUpdate)
            }

        }

        progressBar.setOnClickListener {
            if(product != null && (product?.hasCourse!! || viewSyncronizing.visibility == View.VISIBLE)){
                presenter.onShowCancelAll(product!!.codProduct)
            }
        }
    }

    /**
     * Runs on every bind and clears all overlays and statuses, so nothing from the previously
     * bound product remains before packages are observed again.
     */
    fun updateProduct(product: ProductModel) {
        this.product = product
        titleTextView.text = product.title?.uppercase()
        levelTextView.text = product.nivel
        collectionTextView.text = product.coleccion
        menuDotImageView.visibility = if(product.statusProduct == UpdateState.NONE.status) View.GONE else View.VISIBLE
        progressBar.visibility = View.GONE
        viewLoading.visibility = if(product.hasCourse) View.GONE else View.VISIBLE
        viewSyncronizing.visibility = View.GONE
        packageStatus.clear()
        onObserveAllPackages()
    }

    /**
     * The presenter call runs 50 ms later, on the current thread's looper, with whichever product
     * is bound at that moment.
     */
    fun updateStateSync(visible: Boolean, goProduct : Boolean) {
        viewSyncronizing.visibility = if (visible) View.VISIBLE else View.GONE
        Handler().postDelayed({
            if(visible && product != null){
                presenter.onSynchronizeProduct(product!!, goProduct)
            }
        },50)
    }

    /**
     * Needs a bound product. Keeps non-initial packages plus any whose name contains "block", then
     * subscribes to each and records its current status.
     */
    private fun onObserveAllPackages() {
        val packages = presenter.onGetPackagesByCodProduct(product!!.codProduct)
        packages?.filter{ !it.initialPackage || it.name.contains("block") }?.forEach { pack ->
            presenter.onAddObserver(pack.codProducto, pack.name, this)
            packageStatus[pack.name] = presenter.getPackageStatus(pack.codProducto, pack.name)
        }
    }

    override fun onPackageDidChangeState(newState: PackageDownloadState, packageId: String) {
        // Skips packages that match no unit id by substring, and rows that no longer have an
        // adapter position.
        if(product?.unidades?.any{ it.id.contains(packageId)}!! && adapterPosition != RecyclerView.NO_POSITION){
            packageStatus[packageId] = newState
            // Only the unit whose idUnidad equals packageId is marked, and it counts as downloaded
            // only when Ready.
            product?.unidades?.firstOrNull { it.idUnidad == packageId  }?.isDownloaded = newState is PackageDownloadState.Ready
            // Example: {a: Ready, b: Downloading} keeps the bar visible.
            val packagesDownloading = packageStatus.filter{
                it.value is PackageDownloadState.WaitingToDownload || it.value is PackageDownloadState.Downloading
            }
            appExecutor.mainThread().execute {
                progressBar.visibility = if(packagesDownloading.isNotEmpty()) View.VISIBLE else View.GONE
            }
            // Errors are reported after the status is stored, and ErrorSize passes its size on.
            if (newState == PackageDownloadState.Error)
            {
                presenter.onShowError()

            } else if(newState is PackageDownloadState.ErrorSize){
                presenter.onShowErrorSize(newState.size)
            }

        }
    }

    /**
     * Live key view of the map, so it changes with later binds and updates.
     */
    fun getUnitCodes () : Set<String> {
        return packageStatus.keys
    }

}
