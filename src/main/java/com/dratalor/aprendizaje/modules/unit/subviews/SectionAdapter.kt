/*
 * Shows a unit's sections as rows of two kinds: header rows, and general rows that each host a
 * nested single-column list of categories. Sections are appended through updateData, and each
 * section's type field decides its view type. The companion object PresenterUnit holds the
 * presenters that nested rows call back into. Because it is a companion object, its two fields are
 * shared by every adapter instance.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.SectionType
import com.dratalor.aprendizaje.model.UnitSectionGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.unit.UnitPresenter
import com.dratalor.aprendizaje.modules.unitCollection.UnitCollectionPresenter

import java.io.Serializable

class SectionAdapter(private val context: Context, private val presenter: PresenterUnit, private val userModel: UserModel, private val tipoBloque:String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var sections = ArrayList<UnitSectionGsonModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == SectionType.GENERAL.type) {
            val viewSections = LayoutInflater.from(context).inflate(R.layout.row_resources_section, parent, false)
            ViewHolderSection(viewSections)
        } else {
            val viewHeader = LayoutInflater.from(context).inflate(R.layout.row_resources_header, parent, false)
            ViewHolderHeader(viewHeader, userModel.idRol,tipoBloque,presenter,context)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return sections[position].type
    }

    override fun getItemCount() = sections.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sections[position]
        // Header binding needs both an itemViewType equal to HEADER.ordinal and a
        // ViewHolderHeader. Any other holder that is a ViewHolderSection is bound as a general
        // section.
        if (holder.itemViewType == SectionType.HEADER.ordinal) {
            if (holder is ViewHolderHeader) {
                holder.updateHeader(section,tipoBloque,context)
            }
        } else if (holder is ViewHolderSection) {
            holder.updateSection(section,context)
            // A new CategoriesAdapter is built on every bind, and categorias must be non-null or
            // the assertion throws.
            val categoryAdapter = CategoriesAdapter(context, presenter, section.categorias!!, userModel,tipoBloque)
            holder.mSubRecyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            // Keeps no recycled views of type 0 in the nested pool, so those nested rows are
            // inflated anew instead of being reused.
            holder.mSubRecyclerView.recycledViewPool.setMaxRecycledViews(0, 0)
            holder.mSubRecyclerView.adapter = categoryAdapter
        }
    }

    fun updateData(section: UnitSectionGsonModel) {
        // Appends the section at the end; no notify call is made here.
        sections.add(section)
    }

    companion object PresenterUnit : Serializable {
        var unitPresenter: UnitPresenter? = null
        var unitCollectionPresenter: UnitCollectionPresenter? = null
    }

}
