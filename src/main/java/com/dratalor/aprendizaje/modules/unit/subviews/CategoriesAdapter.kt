/*
 * Lists a unit's categories, each row showing an optional title above a nested RecyclerView of
 * that category's pieces. Binding a row builds a new PiecesAdapter from the category's piezas and
 * passes on the presenter, user and block type given at construction. A category counts as a
 * teacher category when its type equals CategoryType.PROFESOR's. A category whose piezas is null
 * shows an empty nested list.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.CategoryType
import com.dratalor.aprendizaje.model.UnitCategoryGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.utils.LanguageHelper

import kotlinx.android.synthetic.main.row_resources_category.view.*

class CategoriesAdapter(private val context: Context, private val presenter: SectionAdapter.PresenterUnit, private val categories: List<UnitCategoryGsonModel>, private val userModel: UserModel, private val tipoBloque: String): RecyclerView.Adapter<CategoriesAdapter.ViewHolderCategory>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderCategory {
        return ViewHolderCategory(LayoutInflater.from(context).inflate(R.layout.row_resources_category, parent, false))
    }

    override fun getItemCount(): Int = categories.size


    override fun onBindViewHolder(holder: ViewHolderCategory, position: Int) {
        val category = categories[position]
        holder.updateCategory(category, context)
        // Clears the nested adapter first because holders are recycled; without this, a category
        // with null piezas would show the pieces of the category previously bound to the holder.
        holder.mSubRecyclerView.adapter = null
        category.piezas?.let {
            val adapter = PiecesAdapter(context,presenter, it, userModel, category.type == CategoryType.PROFESOR.type, tipoBloque)
            // A new one-column vertical staggered grid is attached on every bind.
            holder.mSubRecyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            // A limit of 0 for view type 0 keeps no nested rows in the pool, so nested rows are
            // never reused from it.
            holder.mSubRecyclerView.recycledViewPool.setMaxRecycledViews(0, 0)
            holder.mSubRecyclerView.adapter = adapter
        }

    }

    class ViewHolderCategory(view: View) : RecyclerView.ViewHolder(view){

        private val titleTextView: TextView = view.tv_category
        val mSubRecyclerView: RecyclerView = view.mSubRecyclerView
        private var category: UnitCategoryGsonModel? = null
        val gson = Gson()

        fun updateCategory(category: UnitCategoryGsonModel, context: Context) {
            this.category = category
            // A null or empty title hides the TextView. VISIBLE is set back explicitly in the
            // other branch because a recycled holder may still be hidden from an earlier category.
            if (category.titulo == null || category.titulo?.isEmpty() == true) {
                titleTextView.visibility = View.GONE
            } else {
               titleTextView.visibility = View.VISIBLE
               titleTextView.text = LanguageHelper.getTitle(category.titulo, context)
            }
        }
    }

}
