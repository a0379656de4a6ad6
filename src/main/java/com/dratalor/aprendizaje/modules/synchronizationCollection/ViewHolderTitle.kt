/*
 * Shows a section title row in the synchronization list: on each bind, updateTitle passes the
 * item's title and the context to LanguageHelper.getTitle and puts the result in the header text
 * view.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.utils.LanguageHelper

class ViewHolderTitle(
    val context: Context,
    view: View
) :
    RecyclerView.ViewHolder(view) {
    private val textViewTitle: TextView = view.findViewById(R.id.tv_sync_header)

    fun updateTitle(item: SyncItem) {
        textViewTitle.text = LanguageHelper.getTitle(item.title, context)
    }
}
