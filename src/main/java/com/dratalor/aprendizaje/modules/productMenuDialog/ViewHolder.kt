/*
 * Binds one product-menu option to a row and reports taps to the presenter by the option's tag.
 * Disabled options are greyed out and made unclickable.
 */
package com.dratalor.aprendizaje.modules.productMenuDialog

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MenuModel

class ViewHolder (view: View, presenter: ProductMenuDialogPresenter) : RecyclerView.ViewHolder(view){

    /**
     * Null until updateProduct runs, so taps before that are ignored.
     */
    private var option: MenuModel? = null
    private val optionLayout: LinearLayout
    private val optionTextView: TextView
    val optionImageView: ImageView
    /**
     * Captured once, so a recycled row that last showed a disabled option gets its original
     * colours back.
     */
    private val defaultTextColors: ColorStateList

    init {
        this.optionLayout = view.findViewById<View>(R.id.user_menu_ll) as LinearLayout
        this.optionTextView = view.findViewById(R.id.user_menu_title) as TextView
        this.optionImageView = view.findViewById(R.id.user_menu_iv) as ImageView
        this.defaultTextColors = this.optionTextView.textColors

        // Reads the option at tap time, so a rebound row reports its current tag.
        this.optionLayout.setOnClickListener { this.option?.let { presenter.optionSelected(it.tag) } }
    }

    fun updateProduct(optionMenu: MenuModel, context: AppCompatActivity) {
        this.option = optionMenu
        this.optionTextView.setText(optionMenu.title)

        if (optionMenu.enabled == false)
            this.optionTextView.setTextColor(context.resources.getColor(R.color.gray_header_line, null))
        else
            this.optionTextView.setTextColor(this.defaultTextColors)

        this.optionImageView.setImageResource(optionMenu.image)
        // A disabled layout does not fire its click listener, so disabled options never reach
        // optionSelected.
        this.optionLayout.setEnabled(optionMenu.enabled)
    }

}
