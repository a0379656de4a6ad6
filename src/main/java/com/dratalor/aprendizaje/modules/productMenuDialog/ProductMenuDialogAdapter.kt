/*
 * Shows the product menu's options in a RecyclerView. Each option's type picks a row layout, and
 * that layout id is used as the view type. Every row gets a ViewHolder wired to the shared
 * presenter.
 */
package com.dratalor.aprendizaje.modules.productMenuDialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MenuModel

class ProductMenuDialogAdapter(private val context: AppCompatActivity, private val presenter: ProductMenuDialogPresenter) : RecyclerView.Adapter<ViewHolder>() {
    private var options: ArrayList<MenuModel>? = null

    /**
     * Case 1, and any type that is not listed, falls back to row_user_menu. Returning the layout
     * id lets onCreateViewHolder inflate viewType directly.
     */
    override fun getItemViewType(position: Int): Int {
        var temp = R.layout.row_user_menu
        when(options!![position].type)
        {
            1 -> temp = R.layout.row_user_menu
            2 -> temp = R.layout.row_user_menu_top
            3 -> temp = R.layout.row_user_menu_middle
            4 -> temp = R.layout.row_user_menu_bottom
            5 -> temp = R.layout.row_user_menu_session
        }
        return temp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against the parent with attachToRoot false gives the row its parent's layout
        // params without adding it.
        val view = LayoutInflater.from(context).inflate(viewType, parent, false).apply {
            layoutParams.apply {
                layoutParams = this
            }
        }
        return ViewHolder(view, presenter)
    }

    override fun getItemCount(): Int {
        return options?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateProduct(options!![position], context)
    }

    /**
     * Copies the caller's list so later edits to it don't reach the adapter; a null list gives an
     * empty one.
     */
    fun updateData(options: List<MenuModel>?) {
        if(options != null) this.options = ArrayList(options)
        else this.options = ArrayList()
    }
}
