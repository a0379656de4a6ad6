/*
 * Lists the sections of a unit block in a single-column RecyclerView through a SectionAdapter.
 * Each onStart reads the block, user and presenter from the arguments, builds a new adapter, and
 * attaches it. It first adds a header row with the block title, then adds each section in position
 * order. Categories within a section and pieces within a category are sorted by position. Pieces
 * are kept only when they have no geographic zone or their zone contains the user's area.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.SectionType
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitSectionGsonModel
import com.dratalor.aprendizaje.model.UserModel

class UnitRecursosFragment: Fragment() {

    private lateinit var sectionsAdapter: SectionAdapter
    private lateinit var mView: View

    companion object {
        fun newInstance(): UnitRecursosFragment {
            return UnitRecursosFragment()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_unit_recursos, container, false)

        return mView
    }

    override fun onStart() {
        super.onStart()

        // The block and user must be present in the arguments, or the !! throws. A missing
        // presenter makes the cast fail instead.
        val unitBlock = arguments?.getParcelable<UnitBlockGsonModel>("Block")!!
        val user = arguments?.getParcelable<UserModel>("User")!!
        val presenter = arguments?.getSerializable("Presenter") as SectionAdapter.PresenterUnit

        sectionsAdapter = SectionAdapter(
            context!!,
            presenter,
            user,
            unitBlock.codTipoBloque
        )

        mView.findViewById<RecyclerView>(R.id.rv_categories_menu).adapter = sectionsAdapter

        setupRecyclerView()

        // The header row goes in first, so it stays above every section added in the loop below.
        sectionsAdapter.updateData(UnitSectionGsonModel(
            null,
            false,
            0,
            unitBlock.titulo,
            SectionType.HEADER.type
        ))

        // If secciones is null, only the header row is shown. Each section is changed in place
        // before it is handed to the adapter.
        unitBlock.secciones?.sortedBy{ it.posicion }?.forEach {
            it.categorias = it.categorias?.sortedBy {categorias ->  categorias.posicion}
            it.categorias?.forEach {
                // Null or empty piece lists are left untouched. The area check uses !! on
                // user.geographicalArea, so a user without an area throws as soon as any piece has
                // a zone.
                if(!it.piezas.isNullOrEmpty()){
                    // Keep pieces without a geographic zone or whose zone matches the user's area
                    it.piezas = it.piezas!!.sortedBy { piece -> piece.posicion }.filter { piece ->
                        piece.zonaGeografica.isNullOrEmpty() || piece.zonaGeografica!!.contains(user.geographicalArea!!)
                    }
                }
            }

            sectionsAdapter.updateData(it)
            // Calls notifyDataSetChanged after every section, so the whole list is rebound once
            // per section.
            sectionsAdapter.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView(){
        mView.findViewById<RecyclerView>(R.id.rv_categories_menu).layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // Sets a pool limit of zero for view type 0, so no recycled holders of that type are kept
        // and those rows get new holders.
        mView.findViewById<RecyclerView>(R.id.rv_categories_menu).recycledViewPool.setMaxRecycledViews(0,0)
    }
}
