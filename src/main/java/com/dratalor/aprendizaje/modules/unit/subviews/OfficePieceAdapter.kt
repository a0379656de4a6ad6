/*
 * Lists office pieces by file name and, when a title is tapped, asks a presenter to open the
 * piece's local file. Each holder sets its click listener once in init. The listener reads
 * officePiece, which updateOfficePiece replaces on every bind, so a tap acts on the piece bound
 * last. The shared PresenterUnit holds two optional presenters: the collection presenter is used
 * when it is set, otherwise the unit presenter.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.utils.LanguageHelper

import kotlinx.android.synthetic.main.row_zip_piece.view.*

class OfficePieceAdapter(private val context: Context, private val presenter: SectionAdapter.PresenterUnit, private val lstOfficePiece: List<OfficePieceModel>) :
    RecyclerView.Adapter<OfficePieceAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_zip_piece, parent, false)
        v.layoutParams = v.layoutParams
        return MyViewHolder(v, presenter)
    }

    override fun getItemCount(): Int = lstOfficePiece.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null element is skipped, so its holder keeps the title and piece from its previous
        // binding.
        lstOfficePiece[position]?.let {
            holder.updateOfficePiece(it, context)
        }
    }

    class MyViewHolder(view: View, val presenter: SectionAdapter.PresenterUnit) : RecyclerView.ViewHolder(view) {
        private val titlePieceTextView: TextView = view.tv_piece
        private var officePiece: OfficePieceModel? = null

        init {
            titlePieceTextView.setOnClickListener {
                // Needs a bound piece with a non-null filePath, and a non-null unitPresenter when
                // the collection presenter is absent; otherwise `!!` throws NullPointerException.
                if (presenter.unitCollectionPresenter != null) {
                    presenter.unitCollectionPresenter!!.onShowPiezaLocal(officePiece?.filePath!!)
                } else {
                    presenter.unitPresenter!!.onShowPiezaLocal(officePiece?.filePath!!)
                }
            }
        }

        fun updateOfficePiece(officePiece: OfficePieceModel, context: Context) {
            this.officePiece = officePiece
            // The shown title is the file name passed through LanguageHelper.getTitle.
            titlePieceTextView.text = LanguageHelper.getTitle(officePiece.fileName, context)
        }
    }
}
