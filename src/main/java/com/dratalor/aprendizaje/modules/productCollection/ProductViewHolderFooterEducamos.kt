/*
 * Footer row variant whose license button asks the presenter to send the school code.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R

class ProductViewHolderFooterEducamos(view: View, val presenter: ProductCollectionPresenter) : RecyclerView.ViewHolder(view){

    private val licenseButton : Button = view.findViewById(R.id.btn_license)

    init {
        licenseButton.setOnClickListener {
            presenter.onSendCodSchool()
        }
    }

}
