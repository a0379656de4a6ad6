/*
 * Binds one downloadable unit row in the synchronization list and keeps it in step with that
 * unit's download state. updatePackage fills the title, number, date and size texts, remembers the
 * item for the click handlers and registers the holder as a PackageObserver through the presenter.
 * Each later state change is posted to the main thread. It then toggles among the download icon,
 * the downloading panel and the complete panel, or removes the row once the package is Ready. Taps
 * on the download icon and on the progress spinner pass the bound item to the presenter.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor
import com.dratalor.aprendizaje.utils.DateUtils
import com.dratalor.aprendizaje.utils.LanguageHelper

class ViewHolderPackage(
    val context: Context,
    private val appExecutor: AppExecutor,
    view: View,
    val presenter: SynchronizationCollectionPresenter
) :
    RecyclerView.ViewHolder(view), PackageObserver {
    private val textViewTitle: TextView = view.findViewById(R.id.tv_title_package)
    private val textViewNumber: TextView = view.findViewById(R.id.tv_number_package)
    private val textViewDays: TextView = view.findViewById(R.id.tv_days_package)
    private val textViewSize: TextView = view.findViewById(R.id.tv_size_package)

    private val unitImageViewDownload: ImageView = view.findViewById(R.id.package_download)
    private val btnLoading: View = view.findViewById(R.id.package_progressbar)

    private val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    private val linearLayoutDownloading = view.findViewById<LinearLayout>(R.id.ll_downloading)
    private val linearLayoutComplete = view.findViewById<LinearLayout>(R.id.ll_complete)

    private val textViewState = view.findViewById<TextView>(R.id.tv_state_package)
    private val layoutPackage = view.findViewById<ConstraintLayout>(R.id.layout_package)

    /**
     * Null until updatePackage runs, so both click listeners ignore taps until then; it is
     * replaced on every rebind as the holder is recycled.
     */
    private var itemSync: SyncItem? = null

    init {
        unitImageViewDownload.setOnClickListener {
            itemSync?.let {
                presenter.onDownloadUnit(it)
            }
        }
        btnLoading.setOnClickListener {
            itemSync?.let {
                presenter.onShowCancelAll(it)
            }
        }
    }

    fun updatePackage(item: SyncItem) {
        itemSync = item
        // Each !! here throws if the item has no name, unit model or modification date, so
        // updatePackage needs all three to be set.
        textViewTitle.text = LanguageHelper.getTitle(item.name!!, context)
        textViewNumber.text =
            String.format(context.getString(R.string.sync_collection_number), item.unitModel!!.numUnidad)
        textViewDays.text = String.format(
            context.getString(R.string.sync_collection_date),
            DateUtils.toSimpleNumber(item.unitModel.modificationDate!!)
        )
        textViewSize.text =
            String.format(context.getString(R.string.sync_collection_size), item.unitModel.sizePackage)

        // Runs on every bind, so a recycled holder registers again for the new unit's product code
        // and unit id; later state callbacks drive the views below.
        presenter.onAddObserver(item.unitModel.codProducto, item.unitModel.idUnidad, this)
    }

    override fun onPackageDidChangeState(newState: PackageDownloadState, packageId: String) {
        // Applies the view changes on the main thread, whatever thread delivers the state, because
        // Android views may only be changed there.
        appExecutor.mainThread().execute {
            if (newState == PackageDownloadState.Cloud) {
                unitImageViewDownload.visibility = View.VISIBLE
                linearLayoutComplete.visibility = View.GONE
                linearLayoutDownloading.visibility = View.GONE
                progressBar.progress = 0
                layoutPackage.setBackgroundColor(context.resources.getColor(R.color.gray_disabled, null))

            } else if (newState == PackageDownloadState.Ready) {
                // Ready leaves the views untouched and asks the presenter to drop the row at its
                // current layout position, which is RecyclerView.NO_POSITION (-1) if the holder is
                // not laid out.
                presenter.onRemoveItem(layoutPosition)

            } else if (newState is PackageDownloadState.WaitingToDownload) {
                unitImageViewDownload.visibility = View.GONE
                linearLayoutComplete.visibility = View.GONE
                linearLayoutDownloading.visibility = View.VISIBLE
                // Waiting and downloading share the downloading panel but differ in the bar's
                // background drawable and the status text.
                progressBar.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.ic_sync_waiting, null)
                textViewState.text = context.getText(R.string.sync_collection_waiting)
                layoutPackage.setBackgroundColor(context.resources.getColor(R.color.gray_sync_downloading, null))
            } else if (newState is PackageDownloadState.Downloading) {
                unitImageViewDownload.visibility = View.GONE
                linearLayoutComplete.visibility = View.GONE
                linearLayoutDownloading.visibility = View.VISIBLE
                progressBar.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.download_circle_shape, null)
                textViewState.text = context.getText(R.string.sync_collection_downloading)
                // Only this branch sets the bar's progress from the state; the Cloud and error
                // branches reset it to 0.
                progressBar.progress = newState.progress.toInt()

            } else if (newState == PackageDownloadState.Error) {
                // Error and ErrorSize restore the same idle look as Cloud before the presenter
                // reports the problem; ErrorSize also passes on the size it carries.
                unitImageViewDownload.visibility = View.VISIBLE
                linearLayoutComplete.visibility = View.GONE
                linearLayoutDownloading.visibility = View.GONE
                progressBar.progress = 0
                layoutPackage.setBackgroundColor(context.resources.getColor(R.color.gray_disabled, null))
                presenter.onShowError()
            } else if (newState is PackageDownloadState.ErrorSize) {
                unitImageViewDownload.visibility = View.VISIBLE
                linearLayoutComplete.visibility = View.GONE
                linearLayoutDownloading.visibility = View.GONE
                progressBar.progress = 0
                layoutPackage.setBackgroundColor(context.resources.getColor(R.color.gray_disabled, null))
                presenter.onShowErrorSize(newState.size)
            }
        }
    }
}
