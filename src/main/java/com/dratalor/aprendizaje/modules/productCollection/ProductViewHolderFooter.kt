/*
 * Footer row of the list whose add-license button calls openCheckLicense on the owning
 * ProductCollectionFragment.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R

class ProductViewHolderFooter(
  view: View,
  val presenter: ProductCollectionPresenter,
  val context: ProductCollectionFragment,
) : RecyclerView.ViewHolder(view){

     /**
      * The view is found as a Button but kept as a TextView, because only a click listener is set
      * on it.
      */
     private val buttonTextView : TextView = view.findViewById<Button>(R.id.addLicenseBtn)

     init {
         buttonTextView.setOnClickListener {
             context.openCheckLicense()
         }
      }
}
