/*
 * Header row of the product list that only shows the text passed to updateTitle.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R

class ProductViewHolderTitle(view : View) : RecyclerView.ViewHolder(view) {

    private val titleTextView : TextView = view.findViewById(R.id.tv_product_title)

    fun updateTitle(title : String) {
        titleTextView.text = title
    }

}
