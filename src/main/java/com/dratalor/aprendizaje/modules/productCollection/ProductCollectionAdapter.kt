/*
 * Feeds a RecyclerView with a mixed list in which each ProductItem's type picks a title, product,
 * footer or fallback footer row, and product rows load their cover from app-local storage through
 * Glide. updateData replaces the whole list. updateItem and updateState change the shared product
 * objects in place: updateItem returns a position for the caller to refresh, while updateState
 * refreshes everything itself on the main thread. Binds that carry a payload only refresh a
 * product row's two sync flags, and recycled product rows are unregistered from the presenter for
 * each of their unit codes.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.ProductItem
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.utils.AppExecutor
import java.io.File

class ProductCollectionAdapter internal constructor(private val context: ProductCollectionFragment,
                                                    private val presenter: ProductCollectionPresenter):
        RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Holds a private copy of the caller's list, so adding to or removing from that list later
     * doesn't shift positions here; the ProductItem objects themselves are still shared.
     */
    private var lstProductItem: List<ProductItem> = ArrayList()
    /**
     * One executor is shared by every product view holder and by updateState, which uses it to get
     * onto the main thread.
     */
    private val appExecutor = AppExecutor()

    override fun getItemViewType(position: Int): Int {
        // The returned type selects the layout in onCreateViewHolder, so it must be 0, 1 or 2, or
        // any other value for the fallback footer.
        return lstProductItem[position].type
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):
    RecyclerView.ViewHolder {
        // 0 is a title, 1 is a product and 2 is a footer; any other value falls through to the
        // fallback footer below.
        when(viewType){
            0 -> {
                val view = LayoutInflater.from(context.context)
                        .inflate(R.layout.row_product_title, viewGroup,
                                false)
                val lp = view.layoutParams
                view.layoutParams = lp
                return ProductViewHolderTitle(view)
            }
            1 -> {
                val view = LayoutInflater.from(context.context)
                        .inflate(R.layout.row_product_layout, viewGroup,
                                false)
                val lp = view.layoutParams
                view.layoutParams = lp
                return ProductViewHolder(view, presenter, appExecutor)
            }
            2 -> {
                val view = LayoutInflater.from(context.context)
                        .inflate(R.layout.row_product_footer, viewGroup,
                                false)
                val lp = view.layoutParams
                view.layoutParams = lp
                return ProductViewHolderFooter(view, presenter, context)
            }
        }

        // Default
        val view = LayoutInflater.from(context.context)
                .inflate(R.layout.row_product_footer_educamos, viewGroup,
                        false)
        val lp = view.layoutParams
        view.layoutParams = lp
        return ProductViewHolderFooterEducamos(view, presenter)
    }

    override fun getItemCount(): Int = lstProductItem.size

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        if (mHolder is ProductViewHolder) {
            // Type-1 items must carry a product, or this throws; the bound holder gets the product
            // before its cover is requested.
            val mItem = lstProductItem[position].product!!
            mHolder.updateProduct(mItem)

            val path = (context.context!!.filesDir.path + File.separator + AppConfig.pathLocalProducts)
            val imageUrl = "file:///" + path + File.separator + mItem.codProduct + File.separator +
                    "portadas" + File.separator + mItem.coverUrl
            if (imageUrl.isNotEmpty())
                // Shows a gray placeholder while loading and the system error icon if the file
                // can't be loaded.
                Glide.with(context).load(imageUrl)
                    .error(android.R.drawable.stat_notify_error)
                    .apply(RequestOptions().placeholder(R.color.gray_bg_license))
                    .into(mHolder.productImageView)

        } else if (mHolder is ProductViewHolderTitle) {
            // Title items must carry a non-null title; footer rows get no per-position binding
            // here.
            mHolder.updateTitle(lstProductItem[position].title!!)
        }
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int,
                                  list: MutableList<Any>)
    {
        // An empty payload list means a full rebind, which is what RecyclerView sends for ordinary
        // changes.
        if (list.isEmpty()) {
            onBindViewHolder(mHolder, position)
        }
        else {
            // Only product rows react to payloads, and only list[0] is read; it must be a list
            // whose first two elements are Booleans, or the casts throw.
            if (mHolder is ProductViewHolder) {
                // The first payload holds the two sync-state flags
                mHolder.updateStateSync((list[0] as List<*>)[0] as Boolean,
                        (list[0] as List<*>)[1] as Boolean)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductViewHolder) {
            // Detaches the holder from every unit it observes, so a reused holder doesn't keep
            // receiving updates for its old product.
            for (id in holder.getUnitCodes()) {
                presenter.onRemoveObserver(id, holder)
            }
        }
    }

    fun updateData(products: List<ProductItem>?) {
        // A null list clears the adapter; the caller still has to notify the change.
        lstProductItem = if (products != null) ArrayList(products) else ArrayList()
    }

    fun updateItem(product: ProductModel?) : Int {
        // With an empty list the lambda never runs, so a null product returns -1 instead of
        // throwing; otherwise a null product throws on the first comparison.
        val it = lstProductItem.find {
            it.product?.codProduct == product!!.codProduct
        }
        val position = it?.let {
            // find returns the first match, and indexOf goes by equals, so with duplicate codes
            // the first occurrence is the one updated.
            lstProductItem.indexOf(it)
        } ?: -1

        if (position < 0) return -1

        val item = lstProductItem[position]
        item.product = product!!
        return position
    }

    /**
     * Returns the first row whose product has this code, or -1 when none does or when the row has
     * no product.
     */
    fun getPosition(codProduct: String) : Int {
        val it = lstProductItem.find {
            it.product?.codProduct == codProduct
        }
        return it?.let {
            lstProductItem.indexOf(it)
        } ?: -1
    }

    fun updateState(list: List<Pair<String, String>>) {
        // Runs on the main thread because it mutates state that bound rows read and then calls
        // notifyDataSetChanged.
        appExecutor.mainThread().execute(Runnable {
            // Every product is reset to NONE first, so products missing from the new list stop
            // showing an old state.
            for (item in lstProductItem.filter { it.product != null }) {
                item.product?.statusProduct = UpdateState.NONE.status
            }

            // Each pair is (codProduct, status). Unknown codes are skipped, and if a code appears
            // twice the later status wins; [("P1","a"),("P1","b")] leaves P1 at "b".
            for (state in list) {
                val position = getPosition(state.first)
                if (position != -1) {
                    val item = lstProductItem[position]
                    item.product?.let {
                        item.product!!.statusProduct = state.second
                    }
                }
            }
            notifyDataSetChanged()
        })
    }
}
