/*
 * Lists the pieces of a unit block as clickable rows, each showing a localized title, an optional
 * visibility icon and a document-type icon. Every holder receives the same presenter holder, user
 * and teacher-content flag. onBindViewHolder passes the piece at each position to updatePiece,
 * which draws the row and stores the piece for the click listener set up once in init. A click
 * logs an analytics event, then passes the stored piece to whichever presenter is set in the
 * shared SectionAdapter.PresenterUnit, preferring the unit-collection one.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.utils.AppFont
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.setFont

class PiecesAdapter(private val context: Context, private val presenter: SectionAdapter.PresenterUnit, private var pieces:List<UnitPieceGsonModel>, private val userModel: UserModel, private val contenidoProfe: Boolean, private val tipoBloque:String) : RecyclerView.Adapter<PiecesAdapter.MyViewHolder>() {
    class MyViewHolder(view: View, val presenter: SectionAdapter.PresenterUnit, private val userModel: UserModel, private val contenidoProfe: Boolean, context: Context) : RecyclerView.ViewHolder(view) {
        /**
         * Stays null until the first updatePiece call, and the click listener reads it, so a click
         * on a row that was never bound does nothing.
         */
        private var piece: UnitPieceGsonModel? = null
        private val titleTextView: TextView = view.findViewById(R.id.tv_unit)
        private val visibilityImageView: ImageView = view.findViewById(R.id.iv_visible)
        private val docTypeImageView: ImageView = view.findViewById(R.id.iv_doc_type)
        private val layoutUnit: LinearLayout = view.findViewById(R.id.unitRowContent)

        fun updatePiece(piece: UnitPieceGsonModel, tipoBloque:String, context:Context) {
            this.piece = piece
            // titulo must be non-null, or the non-null assertion throws.
            titleTextView.text = LanguageHelper.getTitle(piece.titulo!!,context)
            // The visibility icon is kept only when all of these hold: not in collection mode, a
            // role other than 4, a piece whose visibility the student can change or teacher
            // content, and a block type other than "B7". When piece.visible is false, no image is
            // set here.
            if (presenter.unitCollectionPresenter == null && userModel.idRol != 4 && (piece.visibilidadModificableAlumno || contenidoProfe) && tipoBloque != "B7") {
                if (piece.visible) visibilityImageView.setImageResource(R.drawable.ic_resources_visible)
            } else {
                visibilityImageView.visibility = View.GONE
            }
            // Outside collection mode, teacher content gets the gray background and gray document
            // icon, and this takes precedence over the web-piece icon.
            if (presenter.unitCollectionPresenter == null && contenidoProfe){
                layoutUnit.setBackgroundResource(R.color.gray_resources_teacher)
                docTypeImageView.setImageResource(R.drawable.ic_resources_doc_gray)
            }
            else if (piece.esPiezaWeb) {
                docTypeImageView.setImageResource(R.drawable.ic_doc_web)
            }

        }

        init {
            titleTextView.setFont(AppFont.bold)
            layoutUnit.setOnClickListener {
                piece?.let { piece ->
                    AnalyticsManager.getInstance().trackEvent(context, Event.MANAGE_RESOURCES_OPEN, mapOf(
                        EventParameter.SCREEN_NAME.parameterName to Screens.Bloque.screenName,
                        EventParameter.PIECE_TYPE.parameterName to (this@MyViewHolder.piece?.tipoPieza ?: "")))
                    // A set unitCollectionPresenter wins over unitPresenter; if neither is set,
                    // the click is only logged.
                    if (presenter.unitCollectionPresenter != null) {
                        presenter.unitCollectionPresenter!!.onGetPiece(piece)
                    } else if (presenter.unitPresenter != null) {
                        presenter.unitPresenter!!.onGetPiece(piece)
                    }
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_resources_unit, parent, false)
        v.layoutParams = v.layoutParams
        return MyViewHolder(v, presenter, userModel, contenidoProfe,context)
    }

    override fun getItemCount() = pieces.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val piece = pieces[position]
        piece?.let {
            holder.updatePiece(it,tipoBloque,context)
        }

    }
}
