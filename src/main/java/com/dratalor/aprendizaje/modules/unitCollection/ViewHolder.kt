/*
 * Binds one unit row and routes its clicks to the presenter. On bind it shows the unit's number
 * and title, applies the current package status through onPackageDidChangeState, and registers
 * itself as a package observer for that unit. The listeners are set once in init and read `unit`
 * only when clicked, so they always act on the unit bound most recently. A tap opens the unit only
 * when its package is Ready, and otherwise shows a message. A long press offers deletion only when
 * Ready. The pending button asks to download, the progress bar asks to cancel, and the menu icon
 * opens the unit menu.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor
import com.dratalor.aprendizaje.utils.AppFont
import com.dratalor.aprendizaje.utils.setFont

class ViewHolder(context: Context, view: View, presenter: UnitCollectionPresenter, appExecutor: AppExecutor) : UnitViewHolder(context, view, presenter, appExecutor) {

    private val numberTextView: TextView = view.findViewById(R.id.tv_number_unit)
    private val titleTextView: TextView = view.findViewById(R.id.tv_title_unit)
    val unitImageView: ImageView = view.findViewById(R.id.unitImageView)
    private val menuDotImageView: ImageView = view.findViewById(R.id.iv_menu_unit_sync)

    override val progressBar: View = view.findViewById(R.id.unit_progress_bar)
    override val progress: ProgressBar = view.findViewById(R.id.progressBar)
    override val unitDownloadPendingButton: ImageView? = view.findViewById(R.id.row_unit_pending)
    override val unitImageViewDownload: ConstraintLayout? = view.findViewById(R.id.unitImageViewDownload)

    init {
        titleTextView.setFont(AppFont.bold)

        unitDownloadPendingButton?.setOnClickListener {
            unit?.let {
                presenter.onShowDownloadUnit(it)
            }
        }

        progressBar.setOnClickListener {
            unit?.let {
                presenter.onShowCancel(it)
            }
        }

        rowUnit.setOnClickListener {
            // `unit` is force-unwrapped here, so a tap on the row before onBindView has set it
            // would throw.
            val status = presenter.getPackageStatus(unit!!.codProducto, unit!!.idUnidad)
            if (status == PackageDownloadState.Ready) {
                presenter.openUnit(unit!!)
            } else if (status == PackageDownloadState.Cloud) {
                presenter.onShowMessage(MessageModel.getMessage(MessageType.DOWNLOAD_NOT_DOWNLOADED, context))
            } else presenter.onShowMessage(MessageModel.getMessage(MessageType.DOWNLOAD_DOWNLOADING, context))
        }

        // Returning true consumes the long press even when the status is not Ready and nothing is
        // shown.
        rowUnit.setOnLongClickListener{
            val status = presenter.getPackageStatus(unit!!.codProducto, unit!!.idUnidad)
            if (status == PackageDownloadState.Ready) presenter.onShowDelete(unit!!)
            true
        }

        menuImageView.setOnClickListener {
            unit?.let {
                // The download flag is read from the progress bar's visibility, so it is only
                // correct after onPackageDidChangeState has set that visibility.
                val isDownloading = progressBar.visibility == View.VISIBLE
                // isDownloaded and statusUnit are force-unwrapped, so a null in either throws when
                // the menu is tapped.
                presenter.openMenuUnit(it, isDownloading, unit?.isDownloaded!!, unit?.statusUnit!!)
            }
        }
    }

    override fun onBindView(unit: UnitModel) {
        this.unit = unit

        numberTextView.text = unit.numUnidad.toString()
        titleTextView.text = unit.titulo

        // The current status is applied at once, so the row shows the right download state before
        // any observer callback arrives.
        val state = presenter.getPackageStatus(unit.codProducto, unit.idUnidad)
        onPackageDidChangeState(state, unit.idUnidad)

        // initialize observer for download
        presenter.onAddObserver(unit.codProducto, unit.idUnidad, this as PackageObserver)

        // if has changes show dot menu
        menuDotImageView.visibility = if (unit.statusUnit != UpdateState.NONE.status) View.VISIBLE else View.GONE

    }
}
