/*
 * Lists course names in a dialog's RecyclerView and turns a tap on a name into opening the product
 * at that course. The adapter inflates one row per course and binds it by handing the course to
 * its view holder, which keeps it in a field. The tap listener, set once in the holder's init,
 * reads that field, so it uses whichever course was bound last. It calls the presenter with the
 * product, the course id and the course's first group (null when it has none), then dismisses the
 * hosting dialog.
 */
package com.dratalor.aprendizaje.modules.productCollection.subviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.CursoModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.modules.productCollection.ProductCollectionPresenter

class ProductCollectionCourseAdapter(private val context: Context,
                                     private val presenter: ProductCollectionPresenter,
                                     private val lstCurso: List<CursoModel>,
                                     private val product: ProductModel,
                                     private val dialog: AppCompatDialogFragment
                                        ) :
                                RecyclerView.Adapter<ProductCollectionCourseAdapter.MyViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the row's layout params are built for it.
        val row = inflater.inflate(R.layout.row_zip_piece, parent, false)
        val previousLayoutParams = row.layoutParams
        row.layoutParams  = previousLayoutParams
        return MyViewHolder(row, presenter, product, dialog)
    }

    override fun getItemCount(): Int {
        return lstCurso.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        lstCurso[position]?.let { holder.updateOfficePiece(it) }
    }

    class MyViewHolder(view: View, val presenter: ProductCollectionPresenter,
                       product: ProductModel, dialog: AppCompatDialogFragment) : RecyclerView.ViewHolder(view) {

        /**
         * Null until the first bind and replaced on every rebind, so a reused holder reports the
         * course it now shows.
         */
        private var curso: CursoModel? = null
        /**
         * Looked up once per holder; only this text view, not the whole row, receives taps.
         */
        private val titlePieceTextView: TextView = view.findViewById(R.id.tv_piece)
        init {
            titlePieceTextView.setOnClickListener {
                presenter.onOpenProduct(
                    product, curso?.idCurso!!, curso?.grupos?.firstOrNull())
                dialog.dismiss()
            }
        }

        fun updateOfficePiece(curso: CursoModel) {
            this.curso = curso
            titlePieceTextView.text = curso.nombreCurso
        }

    }
}
