/*
 * Binds one course row of the synchronization list. updateActivity sets the title and chooses
 * whether the sync icon or the progress layout is visible; a tap on the icon swaps them and asks
 * the presenter to sync the bound item.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R

class ViewHolderActivity(
    val context: Context,
    view: View,
    presenter: SynchronizationCollectionPresenter
) : RecyclerView.ViewHolder(view) {
    private var itemSync: SyncItem? = null
    private var state = false
    private var textViewTitle: TextView = view.findViewById(R.id.tv_title_activity)
    private var unitImageViewSync: ImageView =
        view.findViewById(R.id.activity_sync)
    private var linearLayoutDownloading: LinearLayout =
        view.findViewById(R.id.ll_activity_downloading)

    init {
        unitImageViewSync.setOnClickListener {
            // Before the first bind, itemSync is null and a tap does nothing. After that, the row
            // switches to the downloading layout at once, before the presenter reports back.
            itemSync?.let {
                unitImageViewSync.visibility = View.GONE
                linearLayoutDownloading.visibility = View.VISIBLE
                presenter.onSyncCourse(it, context)
            }
        }
    }

    fun updateActivity(item: SyncItem) {
        itemSync = item
        val descriptionValue = context.getString(R.string.sync_collection_sync_course)
        // The item name fills the placeholder in the localized title template.
        val description = String.format(descriptionValue, item.name)
        textViewTitle.text = description

        // The two views are kept mutually exclusive: state false shows the sync icon, and true
        // shows the progress layout.
        unitImageViewSync.visibility =
            if (!state) View.VISIBLE else View.GONE
        linearLayoutDownloading.visibility = if (!state) View.GONE else View.VISIBLE
    }
}
