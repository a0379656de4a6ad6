/*
 * Shows one unit-collection row for separator and term-closing units, reusing UnitViewHolder with
 * its own views and click handling. The listeners are set once in init and read the `unit` field,
 * so they act on whichever unit was last bound by onBindView. onBindView sets the title, the
 * update dot, and the icon and colours by unit type. It then applies the package's current
 * download state and registers this holder with the presenter as observer of that product and
 * unit.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.TipoUnidad
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor

class SeparadorViewHolder(context: Context, view: View,  presenter: UnitCollectionPresenter, appExecutor: AppExecutor) : UnitViewHolder(context, view, presenter, appExecutor) {

    private val iconImageView = view.findViewById<ImageView>(R.id.unitIconImageView)
    private val unitTitleTextView = view.findViewById<TextView>(R.id.tv_title_unit)
    private val menuDotImageView = view.findViewById<ImageView>(R.id.iv_menu_unit_sync)
    /**
     * These overrides give the inherited members this layout's own view ids.
     */
    override val unitDownloadPendingButton: ImageView? = view.findViewById(R.id.separador_pending_imageView)
    override val progressBar: View = view.findViewById(R.id.separador_progress_bar)
    override val progress: ProgressBar = view.findViewById(R.id.progressBar)
    private val parentLayout = view.findViewById<ConstraintLayout>(R.id.separador_parent_constraintLayout)


    init {

        // Does nothing until a unit has been bound; otherwise asks the presenter to offer
        // downloading it.
        this.unitDownloadPendingButton?.setOnClickListener{
            this.unit?.let { it1 ->
                presenter.onShowDownloadUnit(
                    unit = it1)
            }
        }

        // A tap on the progress area asks the presenter to offer cancelling the download.
        this.progressBar.setOnClickListener{
            this.unit?.let { it1 ->
                presenter.onShowCancel(
                    unit = it1)
            }
        }

        // Ready opens the unit, Cloud shows the not-downloaded message, and any other state shows
        // the still-downloading message; unit must already be bound.
        this.rowUnit.setOnClickListener {
            val status = presenter.getPackageStatus(unit!!.codProducto, unit!!.idUnidad)
            if (status == PackageDownloadState.Ready) {
                presenter.openUnit(unit!!)
            } else if (status == PackageDownloadState.Cloud) {
                presenter.onShowMessage(
                    MessageModel.getMessage(
                        MessageType.DOWNLOAD_NOT_DOWNLOADED,
                        context!!
                    )
                )
            } else {
                presenter.onShowMessage(
                    MessageModel.getMessage(
                        MessageType.DOWNLOAD_DOWNLOADING,
                        context!!
                    )
                )
            }
        }

        // Deletion is offered only for a Ready package; returning true consumes the long press in
        // every state.
        this.rowUnit.setOnLongClickListener {
            if (presenter.getPackageStatus(unit!!.codProducto, unit!!.idUnidad) == PackageDownloadState.Ready) {

                presenter.onShowDelete(unit = unit!!)

            }
            true
        }

        // The menu is told whether a download is under way, judged by the progress bar being
        // visible, plus the unit's downloaded flag and update status, both of which must be
        // non-null.
        this.menuImageView.setOnClickListener {
            this.unit?.let { it1 ->
                presenter.openMenuUnit(
                    it1,
                    this.progressBar.visibility == View.VISIBLE,
                    unit?.isDownloaded!!,
                    unit?.statusUnit!!
                )
            }
        }
    }


    override fun onBindView(unit: UnitModel) {
        this.unit = unit
        unitTitleTextView.text = unit.titulo

        // The dot shows whenever statusUnit differs from UpdateState.NONE's status.
        menuDotImageView.visibility = if (unit.statusUnit != UpdateState.NONE.status) View.VISIBLE else View.GONE

        // SEPARADOR gets the start icon and separator colours; every other unit type gets the
        // term-closing set.
        if(unit.tipoUnidad == TipoUnidad.SEPARADOR){
            iconImageView.setImageResource(R.drawable.icon_inicio)
            this.menuImageView.setImageResource(R.drawable.ic_more_separador)
            this.unitDownloadPendingButton?.setColorFilter(context.getColor(R.color.cloud_separador_tintcolor))
            parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.separador))
        } else{
            iconImageView.setImageResource(R.drawable.icon_cierre_trimestre)
            this.menuImageView.setImageResource(R.drawable.ic_more_trimestral)
            this.unitDownloadPendingButton?.setColorFilter(ContextCompat.getColor(context, R.color.cloud_cierre_trimestral_tintcolor))
            parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.cierre_trimestral))
        }

        // Applies the state known now, so the row is correct before any change notification
        // arrives.
        onPackageDidChangeState(
            newState = presenter.getPackageStatus(unit.codProducto, unit.idUnidad) ,
            packageId = unit.idUnidad
        )
        // Registers for this unit's changes on every bind, since a recycled holder may now show a
        // different unit.
        presenter.onAddObserver(codProduct = unit.codProducto , codUnidad = unit.idUnidad , observer = this)
    }
}
