/*
 * Base row for one unit in the collection list that also listens for package download state and
 * mirrors it in the row. Subclasses bind a UnitModel through onBindView and override whichever
 * optional views they have. Any view left null is skipped by the safe calls. Each state change is
 * posted to the main thread before views are touched. It then shows or hides the download button,
 * overlay and progress, sets or resets progress, updates the unit's isDownloaded flag and, for the
 * two error states, tells the presenter.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor

abstract class UnitViewHolder(
    val context: Context,
    view: View,
    val presenter: UnitCollectionPresenter,
    private val appExecutor: AppExecutor
) : RecyclerView.ViewHolder(view), PackageObserver {
    /**
     * Null until a subclass assigns it, so a state change before that updates only the views.
     */
    open var unit: UnitModel? = null
    val menuImageView: ImageView = view.findViewById(R.id.iv_menu_unit)
    val rowUnit: FrameLayout = view.findViewById(R.id.row_unit)
    /**
     * These default to null so a row layout without them ignores download updates for that view.
     */
    open val unitDownloadPendingButton: ImageView? = null
    open val progress:ProgressBar? = null
    open val progressBar:View? = null
    open val unitImageViewDownload: ConstraintLayout? = null

    open fun onBindView(unit: UnitModel) {}


    override fun onPackageDidChangeState(newState: PackageDownloadState, packageId: String) {
        // Android views may only be changed on the main thread, so the whole update runs there.
        appExecutor.mainThread().execute {
            // Cloud means not on the device: offer the download again and clear progress back to
            // 0.
            if (newState == PackageDownloadState.Cloud) {
                unitDownloadPendingButton?.visibility = View.VISIBLE
                unitImageViewDownload?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                progress?.progress = 0
                unit?.isDownloaded = false

            } else if (newState == PackageDownloadState.Ready) {
                unitDownloadPendingButton?.visibility = View.GONE
                unitImageViewDownload?.visibility = View.GONE
                progressBar?.visibility = View.GONE
                unit?.isDownloaded = true
            } else if (newState == PackageDownloadState.WaitingToDownload) {
                unitDownloadPendingButton?.visibility = View.GONE
                unitImageViewDownload?.visibility = View.VISIBLE
                progressBar?.visibility = View.VISIBLE
                progress?.setBackground(context.resources.getDrawable(R.drawable.ic_sync_waiting, null))
            } else if (newState is PackageDownloadState.Downloading) {
                unitDownloadPendingButton?.visibility = View.GONE
                unitImageViewDownload?.visibility = View.VISIBLE
                progressBar?.visibility = View.VISIBLE
                progress?.setBackground(context.resources.getDrawable(R.drawable.download_circle_shape, null))
                // ProgressBar takes an Int, so the progress value is converted with toInt.
                progress?.setProgress(newState.progress.toInt())
            } else if (newState == PackageDownloadState.Error) {
                unitDownloadPendingButton?.visibility = View.VISIBLE
                unitImageViewDownload?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                progress?.progress = 0
                unit?.isDownloaded = false
                // Error resets the row like Cloud and then lets the presenter report the failure.
                presenter.onShowError()

            }else if (newState is PackageDownloadState.ErrorSize) {
                unitDownloadPendingButton?.visibility = View.VISIBLE
                unitImageViewDownload?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                progress?.progress = 0
                unit?.isDownloaded = false
                // The size carried by the state is handed to the presenter for its message.
                presenter.onShowErrorSize(newState.size)

            }

        }
    }
}
