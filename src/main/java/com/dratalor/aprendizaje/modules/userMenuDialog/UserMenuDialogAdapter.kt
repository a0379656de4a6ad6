/*
 * Lists user menu options in a RecyclerView, picking a row layout from each option's type and
 * binding each option to a ViewHolder tied to the presenter. The layout resource id itself serves
 * as the view type, so onCreateViewHolder inflates viewType directly. updateData copies the given
 * list into a new ArrayList, and a null list becomes an empty one.
 */
package com.dratalor.aprendizaje.modules.userMenuDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MenuModel

import java.util.ArrayList

class UserMenuDialogAdapter(private val context: Context, private val presenter: UserMenuDialogPresenter) : RecyclerView.Adapter<ViewHolder>() {

    private var options: ArrayList<MenuModel>? = null

    override fun getItemViewType(position: Int): Int {
        var layout = R.layout.row_user_menu
        // menu item type selects the row layout
        when(options!![position].type){
            2 -> layout = R.layout.row_user_menu_top
            3 -> layout = R.layout.row_user_menu_middle
            4 -> layout = R.layout.row_user_menu_bottom
            5 -> layout = R.layout.row_user_menu_session
        }
        return layout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)

        val layoutParams = view.layoutParams
        view.layoutParams = layoutParams

        return ViewHolder(view, presenter)
    }

    /**
     * Until updateData is first called, options is null and the count is 0, so the `options!!`
     * reads in getItemViewType and onBindViewHolder are not reached.
     */
    override fun getItemCount(): Int = options?.size ?: 0

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.updateProduct(options!![position])
    }

    /**
     * No change notification is sent here, so the displayed rows refresh only when the adapter is
     * notified separately.
     */
    fun updateData(options: List<MenuModel>?) {
        this.options = if (options != null) ArrayList(options) else ArrayList()
    }

}
