/*
 * Shows one unit's download block as either a download button with a free-space message or a
 * progress indicator, switching between them as package download states arrive. onCreateView reads
 * the title, presenter, unit and block from the arguments, registers the fragment as an observer
 * with the presenter and applies the current package status at once. onResume repeats the
 * free-space check each time the fragment resumes. State callbacks are posted to the main thread
 * before they touch views, and a Ready state hands the block to the presenter.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.modules.unitCollection.UnitCollectionPresenter
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor
import com.dratalor.aprendizaje.utils.SpaceAvailableHelper

class UnitDownloadBlockFragment : Fragment(), PackageObserver {

    private lateinit var mView: View
    private lateinit var mBlock: UnitBlockGsonModel
    private lateinit var mUnit: UnitModel
    /**
     * Assigned from the arguments in onCreateView, so onDestroy must check that it was initialized
     * before using it.
     */
    lateinit var mPresenter: UnitCollectionPresenter
    /**
     * Supplies the main-thread executor that every state callback posts its view changes to.
     */
    private val appExecutor = AppExecutor()

    companion object {
        fun newInstance() =
            UnitDownloadBlockFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_unit_download_block, container, false)

        mView.findViewById<TextView>(R.id.tv_block_title).text = arguments?.getString("Title")

        // The "Presenter" argument must be a SectionAdapter.PresenterUnit whose
        // unitCollectionPresenter is set, or the cast or the !! throws while the view is created.
        mPresenter = (arguments?.getSerializable("Presenter") as SectionAdapter.PresenterUnit).unitCollectionPresenter!!

        // Both "Unit" and "Block" arguments are required, and a missing one throws here.
        mUnit = arguments?.getParcelable("Unit")!!
        mBlock = arguments?.getParcelable("Block")!!

        // Registering before the current status is read below lets changes made after that read
        // still reach this fragment.
        mPresenter.onAddObserver(mUnit.codProducto, mUnit.idUnidad, this)

        // Applies the current status at once, so the block shows the right controls without
        // waiting for the first change; the view work still runs later on the main thread.
        onPackageDidChangeState(mPresenter.getPackageStatus(mUnit.codProducto, mUnit.idUnidad), mUnit.idUnidad)

        mView.findViewById<LinearLayout>(R.id.btn_download_block).setOnClickListener {
            mPresenter.onDownloadBlock()
        }

        mView.findViewById<LinearLayout>(R.id.blockProgressBar).setOnClickListener {
            mPresenter.onShowCancel(mUnit)
        }

        return mView
    }

    override fun onResume() {
        super.onResume()

        // Downloading needs twice the package size; a negative result means there is enough room
        val necessarySpace = mUnit.sizePackage * 2 - SpaceAvailableHelper.getSpaceAvailable(context!!)

        // For example, a package size of 100 with 300 available gives 200 - 300 = -100, so the
        // button is enabled. With 150 available the result is 50, and the message shows 50 while
        // the button is disabled. Exactly zero counts as not enough.
        if (necessarySpace < 0) {
            mView.findViewById<TextView>(R.id.tv_available_space).text =
                String.format(getString(R.string.unit_collection_block_available_space), mUnit.sizePackage)
            mView.findViewById<LinearLayout>(R.id.btn_download_block).isEnabled = true
        } else {
            mView.findViewById<TextView>(R.id.tv_available_space).text = String.format(
                getString(R.string.unit_collection_block_not_available_space),
                necessarySpace
            )
            mView.findViewById<LinearLayout>(R.id.btn_download_block).isEnabled = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is set only in onCreateView, so a fragment destroyed before that skips the
        // removal call.
        if (this::mPresenter.isInitialized){
            mPresenter.onRemoveObserver(mUnit.id, this)
        }
    }

    override fun onPackageDidChangeState(newState: PackageDownloadState, packageId: String) {
        appExecutor.mainThread().execute {
            try {
                when (newState) {

                    PackageDownloadState.Cloud -> {

                        mView.findViewById<LinearLayout>(R.id.btn_download_block).visibility = View.VISIBLE
                        mView.findViewById<TextView>(R.id.tv_available_space).visibility = View.VISIBLE

                        mView.findViewById<LinearLayout>(R.id.blockProgressBar).visibility = View.GONE
                        // Clears old progress, so a later download starts from an empty bar.
                        mView.findViewById<ProgressBar>(R.id.progressBar).progress = 0
                    }

                    PackageDownloadState.Ready -> {
                        // Ready changes no views here; the presenter receives the block instead.
                        mPresenter.onShowResources(mBlock)
                    }

                    PackageDownloadState.WaitingToDownload -> {
                        mView.findViewById<LinearLayout>(R.id.btn_download_block).visibility = View.GONE
                        mView.findViewById<TextView>(R.id.tv_available_space).visibility = View.GONE
                        mView.findViewById<LinearLayout>(R.id.blockProgressBar).visibility = View.VISIBLE
                        // The waiting drawable stays as the background until a Downloading state
                        // replaces it with the progress shape.
                        mView.findViewById<ProgressBar>(R.id.progressBar).background =
                                ResourcesCompat.getDrawable(resources, R.drawable.ic_sync_waiting, null)

                    }

                    is PackageDownloadState.Downloading -> {
                        mView.findViewById<LinearLayout>(R.id.btn_download_block).visibility = View.GONE
                        mView.findViewById<TextView>(R.id.tv_available_space).visibility = View.GONE
                        mView.findViewById<LinearLayout>(R.id.blockProgressBar).visibility = View.VISIBLE
                        mView.findViewById<ProgressBar>(R.id.progressBar).background =
                                ResourcesCompat.getDrawable(resources, R.drawable.download_circle_shape, null)
                        // toInt drops any fraction, so a progress of 42.7 shows as 42.
                        mView.findViewById<ProgressBar>(R.id.progressBar).progress = newState.progress.toInt()
                    }

                    // Error states leave the views as they were.
                    PackageDownloadState.Error, is PackageDownloadState.ErrorSize -> {}
                }
            } catch (e: KotlinNullPointerException) {
            }
        }
    }
}
