/*
 * Wires a header row's two buttons so only one shows at a time: sync-all swaps itself for
 * cancel-all and hands the whole item list to the presenter's onSyncAll, while cancel-all reverses
 * the swap and calls onCancelAll.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R

class ViewHolderHeader(
    val context: Context,
    view: View,
    presenter: SynchronizationCollectionPresenter,
    listItemSync: ArrayList<SyncItem>?
) :
    RecyclerView.ViewHolder(view) {

    private val btnSyncAll: TextView = view.findViewById<Button>(R.id.btn_sync_all)
    private val btnCancelAll: TextView = view.findViewById<Button>(R.id.btn_cancel_all)

    init {
        btnSyncAll.setOnClickListener {
            btnCancelAll.visibility = View.VISIBLE
            btnSyncAll.visibility = View.GONE
            // The list must be non-null when a button is tapped, or the !! throws a
            // NullPointerException.
            presenter.onSyncAll(listItemSync!!)
        }

        btnCancelAll.setOnClickListener {
            btnCancelAll.visibility = View.GONE
            btnSyncAll.visibility = View.VISIBLE
            presenter.onCancelAll(listItemSync!!)
        }
    }
}
