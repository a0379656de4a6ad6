/*
 * Shows a user's sync items in a RecyclerView and acts as the view for a presenter that it builds
 * itself from its bundle arguments. BundleIntents.newInstance stores the user code and flag.
 * onActivityCreated reads them back, assembles the presenter, and wires the adapter, header and
 * buttons. The presenter drives the screen through transitionFrom, which records the state and
 * renders it, and through item callbacks that update, remove or refresh adapter rows. onResume
 * fetches again unless loading, and cancelDownload relies on updateItemSyncSelected having been
 * called first.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.application.ApplicationController
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.base.BaseFragment
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity

class SynchronizationCollectionFragment : BaseFragment(), SynchronizationCollectionContract.View {

    /**
     * Assigned in onActivityCreated; reading it or the adapter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SynchronizationCollectionPresenter
    private lateinit var syncAdapter: SynchronizationCollectionAdapter
    private lateinit var activity: BaseActivity
    /**
     * Set only by updateItemSyncSelected and read only by cancelDownload.
     */
    private lateinit var syncItemSelected: SyncItem

    /**
     * Starts as Input, so the first onResume triggers a fetch.
     */
    private var mState: SynchronizationCollectionViewState = SynchronizationCollectionViewState.Input

    class BundleIntents {
        companion object {
            const val CodUser = "CodUser"
            const val IsUserEducamos = "IsUserEducamos"

            /**
             * The keys written here are the ones onActivityCreated reads, so the fragment should
             * be created through this method.
             */
            fun newInstance(codUser: String, isUserEducamos: Boolean): SynchronizationCollectionFragment {
                val fragment = SynchronizationCollectionFragment()
                val bundle = Bundle()
                bundle.putString(CodUser, codUser)
                bundle.putBoolean(IsUserEducamos, isUserEducamos)
                fragment.arguments = bundle

                return fragment
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_sync_collection, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The host must be a BaseActivity, otherwise this cast throws; it is assigned before
        // assembleModule, which casts it again.
        activity = this.getActivity() as BaseActivity

        // Throws if the fragment was created without arguments.
        arguments!!.let {
            val codUser = it.getString(BundleIntents.CodUser)
            val isUserEducamos = it.getBoolean(BundleIntents.IsUserEducamos)

            // The CodUser string must be present, or the non-null assertion throws.
            presenter = assembleModule(codUser!!, isUserEducamos)
            syncAdapter = SynchronizationCollectionAdapter(context!!, presenter)

            requireView().findViewById<RecyclerView>(R.id.syncCollectionRecyclerView).run {
                adapter = syncAdapter
            }
            setupRecyclerView()
            // When the flag is true, the add-license button is hidden. Otherwise, a tap checks for
            // a camera and asks the presenter to check the license.
            if (isUserEducamos) {
                requireView().findViewById<ImageView>(R.id.add_license_button).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.add_license_button).setOnClickListener {
                    val hasCamera = context?.packageManager?.hasSystemFeature(
                            PackageManager.FEATURE_CAMERA)
                    // checkLicense(true) runs only when the device reports a camera feature and
                    // cameraPermissions returns true.
                    if (hasCamera!! && cameraPermissions(activity)) {
                        presenter.checkLicense(true, activity as AppCompatActivity)
                    }
                }
            }
            // Tapping the user acronym opens the user menu through the presenter.
            requireView().findViewById<TextView>(R.id.row_user_acronym).text = presenter.onGetName()

            requireView().findViewById<TextView>(R.id.row_user_acronym).setOnClickListener {
                presenter.onOpenUserMenu(activity as AppCompatActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<TextView>(R.id.tv_header_title).setText(  getText(R.string.sync_collection_header))


        // Skips fetching while a load is in progress, so a running fetch is not started again.
        if (mState !is SynchronizationCollectionViewState.Loading)
            presenter.fetchItemSync(true)
    }

    override fun setState(state: SynchronizationCollectionViewState) {
        // States that arrive while the fragment is detached or hidden are not rendered, though
        // transitionFrom has already stored them in mState.
        if (!isAdded() || !isVisible())
            return

        when (state) {
            is SynchronizationCollectionViewState.DownloadError -> {
                presenter.onShowMessage(MessageModel.getMessage(MessageType.SYNC_ERROR, context!!))
            }
            is SynchronizationCollectionViewState.DownloadErrorSize -> {
                var message = MessageModel.getMessage(MessageType.NOT_AVAILABLE_SPACE, context!!)
                val text = getString(R.string.error_not_enough_space_subtitle)
                // The subtitle string is used as a format pattern filled with the size carried by
                // the state.
                message.message = String.format(text, state.size)
                presenter.onShowMessage(message)
            }
            is SynchronizationCollectionViewState.SyncError -> {
                presenter.onShowMessage(MessageModel.getMessage(MessageType.SYNC_ERROR, context!!))
                // A sync error also refreshes the rows carried in the state, after the message is
                // shown.
                updateListItemSync(state.listItemSync)
            }
            is SynchronizationCollectionViewState.Loading -> {
                requireView().findViewById<View>(R.id.progressLayout).visibility = View.VISIBLE
            }
            is SynchronizationCollectionViewState.Input -> {
                requireView().findViewById<View>(R.id.progressLayout).visibility = View.GONE
            }
            else -> {
                // Any state type not matched above shows the generic no-connection message.
                presenter.onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context!!))
            }
        }
    }

    override fun showCloseSession() {
        presenter.onShowMessage(MessageModel.getMessage(MessageType.CLOSE_SESSION, context!!))
    }

    override fun showItemSync(listSync: List<SyncItem>?) {
        requireView().findViewById<RecyclerView>(R.id.syncCollectionRecyclerView).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.emptysyncCollectionRecyclerView).visibility = View.GONE
        // The data is replaced, and then every row is rebound.
        syncAdapter.updateData(listSync)
        syncAdapter.notifyDataSetChanged()
    }

    override fun transitionFrom(oldState: SynchronizationCollectionViewState, newState: SynchronizationCollectionViewState) {
        // mState is stored before rendering, so onResume sees the latest state even when setState
        // returns early.
        mState = newState
        setState(newState)
    }

    override fun closeSession() {
        presenter.onCloseSession()
    }

    override fun removeItem(position: Int) {
        syncAdapter.removeItem(position)
    }

    override fun removeList(listSync: List<SyncItem>) {
        // Each item's position is looked up just before its removal, so shifts from earlier
        // removals are taken into account.
        listSync.forEach { item ->
            syncAdapter.getPosition(item).let { position ->
                syncAdapter.removeItem(position)
            }
        }
    }

    override fun showEmptyList() {
        // Hides the list, shows the empty layout and calls changeTabSincroItem(false), which
        // requires the host to be a MainMenuActivity.
        requireView().findViewById<RecyclerView>(R.id.syncCollectionRecyclerView)?.run {
            requireView().findViewById<RecyclerView>(R.id.syncCollectionRecyclerView).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.emptysyncCollectionRecyclerView).visibility = View.VISIBLE
            (activity as MainMenuActivity).changeTabSincroItem(false)
        }
    }

    override fun updateItemSync(syncItem: SyncItem?) {
        // The position returned by updateItem is the row that gets notified.
        syncAdapter.updateItem(syncItem).let {
            syncAdapter.notifyItemChanged(it)

        }
    }

    override fun updateItemSyncSelected(syncItem: SyncItem) {
        syncItemSelected = syncItem
    }

    override fun updateListItemSync(listSync: List<SyncItem>) {
        listSync.forEach { item ->
            syncAdapter.updateItem(item).let {
                syncAdapter.notifyItemChanged(it)
            }
        }
    }

    /**
     * The interactor gets the context and the download manager from ApplicationController, and the
     * router is bound to the host activity. setView(this) registers this fragment to receive the
     * presenter's callbacks.
     */
    private fun assembleModule(codUser: String, isUserEducamos: Boolean): SynchronizationCollectionPresenter {

        val downloadManager = ApplicationController.getInstance().downloadManager
        return SynchronizationCollectionPresenter(SynchronizationCollectionInteractor(context!!, downloadManager),
                SynchronizationCollectionRouter(activity as AppCompatActivity), codUser,isUserEducamos, activity as AppCompatActivity).also {
            it.setView(this)
        }
    }

    private fun setupRecyclerView() {

        requireView().findViewById<RecyclerView>(R.id.syncCollectionRecyclerView).run {
            // One vertical span gives a single-column list.
            setLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL))
            // Item views of type 0 are never kept for reuse
            recycledViewPool.setMaxRecycledViews(0, 0)
        }
    }

    fun cancelDownload() {
        // Uses the item last passed to updateItemSyncSelected.
        presenter.onCancelUnit(syncItemSelected)
    }

    fun errorClose() {
        // Asks the presenter to return to the Input state.
        presenter.setState(SynchronizationCollectionViewState.Input)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty permissions array produces no license check at all.
        if (permissions.isNotEmpty()) {
            // Expects the camera at index 0 and write-storage at index 1. Only if both are granted
            // does the license check run with true; otherwise it runs with false.
            if (permissions[0] == Manifest.permission.CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    permissions[1] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                presenter.checkLicense(true, activity as AppCompatActivity)
            } else {
                presenter.checkLicense(false, activity as AppCompatActivity)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rebuilds the layout manager after a configuration change, then rebinds all rows.
        setupRecyclerView()
        syncAdapter.notifyDataSetChanged()
        super.onConfigurationChanged(newConfig)
    }
}
