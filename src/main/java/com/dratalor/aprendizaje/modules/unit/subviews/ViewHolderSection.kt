/*
 * Binds a section row of a unit: it shows the section title and exposes a nested RecyclerView for
 * the section's items.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.UnitSectionGsonModel
import com.dratalor.aprendizaje.utils.LanguageHelper

class ViewHolderSection(view: View) : RecyclerView.ViewHolder(view) {

    val gson = Gson()
    private var section: UnitSectionGsonModel? = null
    private val titleTextView = view.findViewById<TextView>(R.id.tv_resources_title)
    val mSubRecyclerView: RecyclerView = view.findViewById(R.id.mSubRecyclerView)

    fun updateSection(section: UnitSectionGsonModel, context: Context) {
        this.section = section
        // A null title becomes empty text rather than hiding the view, so a recycled row never
        // keeps the previous section's title.
        titleTextView.text = if (section.titulo != null) LanguageHelper.getTitle(
            section.titulo,
            context
        ) else ""
    }
}
