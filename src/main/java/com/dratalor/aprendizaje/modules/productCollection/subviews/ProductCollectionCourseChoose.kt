/*
 * Shows a dialog with a product's cover image and the list of its courses to choose from. A caller
 * builds the fragment through BundleIntents.newInstance, which stores the course array, the
 * product and the companion object in the arguments. onCreateDialog only inflates the layout into
 * an AlertDialog. onStart reads the arguments back, loads the cover with Glide from the app's
 * files directory and attaches a ProductCollectionCourseAdapter. The presenter itself has to be
 * placed in the companion's productPresenter before the dialog starts, or the dialog dismisses
 * itself.
 */
package com.dratalor.aprendizaje.modules.productCollection.subviews

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.CursoModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.modules.productCollection.ProductCollectionPresenter
import java.io.File
import java.io.Serializable

class ProductCollectionCourseChoose : AppCompatDialogFragment() {

    private lateinit var mView: View
    private lateinit var productCollectionCourseAdapter: ProductCollectionCourseAdapter
    /**
     * Implements Serializable so it can be stored with putSerializable; onStart reads only
     * productPresenter from it.
     */
    companion object ProductCollectionCourseChooseObject: Serializable {
        var productPresenter: ProductCollectionPresenter? = null

        fun newInstance(): ProductCollectionCourseChoose {
            return ProductCollectionCourseChoose()
        }
    }

    class BundleIntents() {
        companion object {
            const val Cursos = "Cursos"
            const val Presenter = "Presenter"
            const val Product = "Product"
            /**
             * onStart force-unwraps both the course array and the product, so every argument set
             * here is required.
             */
            fun newInstance(lstCursos: Array<CursoModel>, product: ProductModel,
                            presenter: ProductCollectionCourseChooseObject): ProductCollectionCourseChoose {
                val productCollectionCourseChoose = ProductCollectionCourseChoose()
                val args: Bundle = Bundle()
                // CursoModel has to be Parcelable to go in this array; onStart casts each element
                // back.
                args.putParcelableArray(Cursos, lstCursos)
                args.putSerializable(Presenter, presenter)
                args.putParcelable(Product, product)
                productCollectionCourseChoose.arguments = args
                return productCollectionCourseChoose
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        mView = View.inflate(context, R.layout.fragment_product_course, null)
        // context!! throws if the fragment is not attached when the dialog is created.
        val builder = AlertDialog.Builder(context!!)
        val dialog = builder.setView(mView).create()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        try {
            // An array restored from a parcel is a plain Parcelable array, so each item is cast.
            var lstCursos: List<CursoModel> = arguments?.getParcelableArray(BundleIntents.Cursos)!!.map { it as CursoModel }
            // The presenter arrives through the bundle as the companion object itself.
            // productPresenter is a single static field shared by every dialog. After the process
            // is restarted it is unset, and the restored dialog closes.
            val presenter: ProductCollectionCourseChooseObject = arguments?.getSerializable(BundleIntents.Presenter) as ProductCollectionCourseChooseObject
            var product = arguments?.getParcelable<ProductModel>(BundleIntents.Product)!!
            var ctx: Context = context!!
            var filesDir: File = ctx.filesDir
            var pathAbsolut: String =
                "${filesDir.path}${File.separator}${AppConfig.pathLocalProducts}"
            // Builds filesDir/pathLocalProducts/codProduct/portadas/coverUrl behind a file URI
            // prefix; for codProduct P1 and coverUrl a.jpg the path ends in .../P1/portadas/a.jpg.
            var fileCover: String =
                "file:///$pathAbsolut${File.separator}${product.codProduct}${File.separator}portadas${File.separator}${product.coverUrl}"
            var glideRequest: RequestBuilder<Drawable> = Glide.with(ctx).load(fileCover)
            glideRequest.into(mView.findViewById<ImageView>(R.id.iv_cover_product))

            // Checked only after the cover request has been started, so when the presenter is
            // missing the dialog closes before any list adapter is built.
            val productPresenter = presenter.productPresenter ?: return dismiss()
            productCollectionCourseAdapter = ProductCollectionCourseAdapter(ctx, productPresenter, lstCursos, product, this)
            mView.findViewById<RecyclerView>(R.id.rv_office_piece).adapter = productCollectionCourseAdapter
            setupRecyclerView()
        } catch (e: IllegalAccessException) {
            return
        }
    }

    private fun setupRecyclerView() {
        var recyclerView: RecyclerView = mView.findViewById(R.id.rv_office_piece)
        // A single vertical span makes the staggered grid behave like a plain vertical list.
        recyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

        // The adapter never overrides getItemViewType, so every row has view type 0. With a pool
        // size of zero, rows that scroll off are dropped instead of kept for reuse, and each newly
        // shown row goes through onCreateViewHolder again.
        recyclerView.recycledViewPool.setMaxRecycledViews(0, 0)
    }
}
