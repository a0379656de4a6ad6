/*
 * Header row of the unit list whose join button depends on whether the user already belongs to a
 * group. It makes that choice once, when the holder is built.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R

class UnitViewHolderHeader(
    val context: Context,
    view: View,
    val presenter: UnitCollectionPresenter,
    hasGroup: Boolean
) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up as a Button but kept as a TextView, its superclass, since only visibility and
     * clicks are used.
     */
    private val joinButton: TextView  = view.findViewById<Button>(R.id.btn_join)

    init {

        // With a group the button is hidden; otherwise a click asks the presenter to show the
        // join-group dialog.
        if(hasGroup){
            joinButton.visibility = View.GONE
        }else{
            joinButton.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.onShowJoinGroup()
                }

            })
        }


    }

}
