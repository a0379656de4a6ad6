/*
 * Binds one menu option row and forwards its clicks to the presenter. updateProduct stores the
 * option and fills in its title and icon. The click listener sends that stored option's tag to
 * optionSelected.
 */
package com.dratalor.aprendizaje.modules.userMenuDialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MenuModel

class ViewHolder(view: View, presenter: UserMenuDialogPresenter) : RecyclerView.ViewHolder(view) {
    /**
     * Replaced on each rebind, so a recycled row reports the tag of its current option.
     */
    private var option: MenuModel? = null
    private val optionLayout: LinearLayout
    private val optionTextView: TextView
    private val optionImageView: ImageView

    init {
        optionLayout = view.findViewById(R.id.user_menu_ll)
        optionTextView = view.findViewById(R.id.user_menu_title)
        optionImageView = view.findViewById(R.id.user_menu_iv)
        // Set once per holder. A click before the first updateProduct call does nothing, because
        // option is still null.
        optionLayout.setOnClickListener {
            option?.let { presenter.optionSelected(it.tag) }
        }
    }

    fun updateProduct(product: MenuModel) {
        option = product
        optionTextView.setText(product.title)
        optionImageView.setImageResource(product.image)
    }
}
