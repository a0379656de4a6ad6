/*
 * Shows the stored users in a one-column list and switches the screen between a normal mode and a
 * delete mode. onCreate builds the presenter through the router, hands it to the adapter so row
 * actions reach it, and wires each toolbar button to a presenter call. transitionFrom stores a new
 * state and applies it through setState. A mode change sets every user's delete flag, swaps the
 * toolbar buttons and reports the matching LoginMode back to the presenter. onResume asks the
 * presenter to refresh, then forces normal mode.
 */
package com.dratalor.aprendizaje.modules.usersCollection

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.login.LoginMode
import com.dratalor.aprendizaje.modules.productCollection.viewModels.UserViewModel
import com.dratalor.aprendizaje.utils.CustomDialog

import java.util.Locale

class UsersCollectionActivity : BaseActivity(), UsersCollectionContract.View, CustomDialog.OnDialogFragmentClickListener {

    private lateinit var presenter: UsersCollectionPresenter
    private lateinit var usersAdapter: UsersCollectionAdapter
    /**
     * Starts as Input, which setState ignores, so nothing changes on screen until a ChangeMode or
     * ResetView arrives.
     */
    private var state: UserColletionViewState = UserColletionViewState.Input
    // Number of columns of the users grid
    private val colums by lazy {
        1
    }

    /**
     * Carried inside ChangeMode: Delete shows each row's delete control and the back button,
     * hiding add and delete; Normal reverses this.
     */
    enum class ActiviyMode {
        Normal,
        Delete
    }


    /**
     * Init UI
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_users_collection)
        // Must be assigned before the adapter is built and the listeners are set, because they all
        // hold this presenter.
        presenter = UsersCollectionRouter(this).assembleModule()
        usersAdapter = UsersCollectionAdapter(this, presenter)
        findViewById<RecyclerView>(R.id.userCollectionRecyclerView).adapter = usersAdapter
        // With one column the grid lays users out as a single vertical list.
        val layoutManager = GridLayoutManager(this, colums)

        findViewById<RecyclerView>(R.id.userCollectionRecyclerView).layoutManager = layoutManager
        findViewById<ConstraintLayout>(R.id.backBtn).setOnClickListener {
            presenter.back()
        }

        findViewById<Button>(R.id.addUserButton).setOnClickListener {
            presenter.addUser()
        }

        findViewById<ImageButton>(R.id.deleteUserButton).setOnClickListener {
            presenter.deleteUserMode()
        }

        findViewById<Button>(R.id.backDeleteUser).setOnClickListener {
            presenter.normalUserMode()
        }

    }

    /**
     * Only ChangeMode and ResetView change the screen; ResetView restores the toolbar buttons but leaves
     * the adapter's delete flags untouched.
     */
    override fun setState(state: UserColletionViewState) {
        when (state) {
            is UserColletionViewState.ChangeMode -> {
                when (state.mode) {
                    ActiviyMode.Normal -> showNormalMode()
                    ActiviyMode.Delete -> showDeleteMode()
                }
            }

            is UserColletionViewState.ResetView -> {
                resetView()
            }

            UserColletionViewState.Input -> {}
        }
    }

    private fun showNormalMode() {
        // The flag lives on each UserViewModel, so notifyDataSetChanged is needed for bound rows
        // to redraw with it.
        usersAdapter.showDeleteButtons(false)
        usersAdapter.notifyDataSetChanged()

        findViewById<Button>(R.id.backDeleteUser).visibility = View.GONE
        findViewById<ImageButton>(R.id.deleteUserButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.addUserButton).visibility = View.VISIBLE
        // Tells the presenter that later selections happen in sign-in mode.
        presenter.onChangeMode(LoginMode.SIGNIN)
    }

    private fun showDeleteMode() {
        usersAdapter.showDeleteButtons(true)
        usersAdapter.notifyDataSetChanged()

        findViewById<Button>(R.id.backDeleteUser).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.deleteUserButton).visibility = View.GONE
        findViewById<Button>(R.id.addUserButton).visibility = View.GONE
        // Tells the presenter that later selections are account deletions.
        presenter.onChangeMode(LoginMode.DELETEACCOUNT)
    }

    private fun resetView() {
        findViewById<Button>(R.id.backDeleteUser).visibility = View.GONE
        findViewById<ImageButton>(R.id.deleteUserButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.addUserButton).visibility = View.VISIBLE
    }

    override fun transitionFrom(oldState: UserColletionViewState, newState: UserColletionViewState) {
        // oldState is not read; only the new state is kept and applied.
        this.state = newState
        setState(this.state)

    }

    //**************************************************************************
    //region View Contract functions
    //**************************************************************************

    override fun onResume() {
        super.onResume()

        // The presenter is notified first, and then normal mode is forced, so coming back to this
        // screen always leaves delete mode.
        presenter.onResume()
        showNormalMode()
    }

    override fun showUsers(users: List<UserModel>) {

        // Sorts case-insensitively under the default locale, first by name and then by surnames,
        // and null values sort first; for example "ana" comes before "Bea". Each user then becomes
        // a UserViewModel built from its code, name with surnames, login, role id and
        // isUserEducamos flag.
        val listUserCollectionModel = users.sortedWith(compareBy({ it.name?.lowercase(Locale.getDefault()) }, { it.surnames?.lowercase(Locale.getDefault()) }))
                .map { UserViewModel(it.codUser, it.name + it.surnames, it.user, it.idRol, it.isUserEducamos) }
        // updateData copies the list but does not notify, so the refresh follows it.
        usersAdapter.updateData(listUserCollectionModel)
        usersAdapter.notifyDataSetChanged()
    }

    //endregion

    /**
     * Custom Dialog OnClickListener
     */
    override fun onOkClicked(dialog: CustomDialog?, url: String?) {

    }

    /**
     * Only the cancel button of the generic no-connection message does anything: it opens the
     * Wi-Fi settings screen. Any other url value is ignored.
     */
    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        when (url) {
            MessageType.WITHOUT_CONEXION_GENERIC.messageType -> {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                return
            }
        }
    }
}
