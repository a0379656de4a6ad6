/*
 * Shows a dialog listing office pieces in a single-column RecyclerView. BundleIntents.newInstance
 * puts an array of OfficePieceModel and a serializable presenter into the arguments.
 * onCreateDialog inflates the layout into mView inside an AlertDialog. onStart reads both
 * arguments, builds OfficePieceAdapter with the presenter, and attaches it with the layout
 * manager.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.OfficePieceModel

class UnitZipFragment : AppCompatDialogFragment() {
    private lateinit var mView: View
    private lateinit var officePieceAdapter: OfficePieceAdapter
    companion object {
        fun newInstance() =
            UnitZipFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mView = View.inflate(context, R.layout.fragment_unit_zip,null)
        return AlertDialog.Builder(context!!).setView(mView).create()
    }

    override fun onStart() {
        super.onStart()
        // A missing array throws here, and any element that is not an OfficePieceModel throws when
        // cast.
        val lstOfficePiece = arguments?.getParcelableArray("OfficePieces")!!.map { it as OfficePieceModel }
        val presenter = arguments?.getSerializable("Presenter") as SectionAdapter.PresenterUnit

        // A new adapter is built on every onStart, so the list rebinds each time the dialog
        // restarts.
        officePieceAdapter = OfficePieceAdapter(context!!, presenter, lstOfficePiece)
        mView.findViewById<RecyclerView>(R.id.rv_office_piece).adapter = officePieceAdapter
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // One span in vertical orientation lays the items out as a plain single-column list.
        this.mView.findViewById<RecyclerView>(R.id.rv_office_piece).layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // Holders of view type 0 are not pooled, so rows scrolled away are discarded rather than
        // reused.
        this.mView.findViewById<RecyclerView>(R.id.rv_office_piece).recycledViewPool.setMaxRecycledViews(0,0)
    }

    class BundleIntents{
        companion object{
            const val OfficePieces = "OfficePieces"
            const val Presenter = "Presenter"
            /**
             * The presenter is stored with putSerializable, so it must be Serializable.
             */
            fun newInstance(lstOfficePieceModel: Array<OfficePieceModel>, presenter: SectionAdapter.PresenterUnit) = UnitZipFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelableArray(OfficePieces, lstOfficePieceModel)
                    putSerializable(Presenter, presenter)
                }
            }
        }
    }
}
