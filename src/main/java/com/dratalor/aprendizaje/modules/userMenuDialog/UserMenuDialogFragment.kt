/*
 * Shows a dialog with the user's name, initials and a one-column list of menu options, all drawn
 * inside a layout inflated in onCreateDialog. When the host activity is created, the fragment
 * reads the user code from its arguments, builds the presenter with its interactor and router, and
 * attaches the list adapter; onResume forwards to the presenter and sizes the window. The
 * presenter reports results through transitionFrom, which stores the state and, on
 * LoadUserSuccess, fills the header and the option list. onCreateDialog has to run before
 * onActivityCreated, because every view lookup goes through customView, which is assigned there.
 * showCloseSession dismisses the dialog and hands the request to the host activity when it is one
 * of four known types.
 */
package com.dratalor.aprendizaje.modules.userMenuDialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MenuModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.addLicense.AddLicenseActivity
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity
import com.dratalor.aprendizaje.modules.unit.UnitActivity
import com.dratalor.aprendizaje.modules.unitCollection.UnitCollectionActivity
import com.dratalor.aprendizaje.utils.DpToPxUtils
import com.dratalor.aprendizaje.utils.TextFirstLetterHelper
import java.util.Calendar

class UserMenuDialogFragment : AppCompatDialogFragment(), SessionDialogContract.View{

    /**
     * Last state passed to transitionFrom, starting at Input; it is stored but never read back
     * apart from the call to setState.
     */
    private var state: SessionDialogViewState = SessionDialogViewState.Input

    //region Properties

    private lateinit var presenter: UserMenuDialogPresenter
    private lateinit var userMenuAdapter: UserMenuDialogAdapter
    /**
     * Root of the dialog layout, assigned in onCreateDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customView: View

    //endregion

    class BundleIntents{
        companion object {
            const val CodUser = "codUser"
            const val IsUserEducamos = "isUserEducamos"

            /**
             * Keys stored in each MenuModel that showUsersOption builds, one per option.
             */
            const val EditarPerfil = "EditarPerfil"
            const val MisLicencias = "Mis Licencias"
            const val Ayuda = "Ayuda"
            const val Contacto = "Contacto"
            const val CondicionesUso = "Condiciones de Uso"
            const val PoliticaPrivacidad = "Política de Privacidad"
            const val CerrarSesion= "Cerrar sesión"

            /**
             * Only shown way to fill the arguments; onActivityCreated and onResume force-unwrap
             * them, so a fragment made with the bare constructor crashes there.
             */
            fun newInstance(codUser: String, isUserEducamos: Boolean): UserMenuDialogFragment {
                val frag = UserMenuDialogFragment ()
                val args = Bundle()
                args.putString(CodUser, codUser)
                args.putBoolean(IsUserEducamos, isUserEducamos)
                frag.arguments = args
                return frag
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bundle lookup yields Any?, which is why toString is applied before assembling the
        // module.
        val codUser = arguments!![BundleIntents.CodUser]!!

        presenter = assembleModule(codUser.toString())
        // The adapter is given the presenter along with the context.
        userMenuAdapter = UserMenuDialogAdapter(context!!, presenter)

        customView.findViewById<RecyclerView>(R.id.rv_menu).adapter = userMenuAdapter

        customView.findViewById<TextView>(R.id.tv_version_name).text = getString(R.string.menu_user_version).format("1.6.1")
        // The year comes from the device clock each time the dialog is created.
        customView.findViewById<TextView>(R.id.tv_copyright).text = getString(R.string.menu_user_copyright).format(Calendar.getInstance().get(Calendar.YEAR))

        // Runs after the adapter is set; the RecyclerView shows no rows until it also has a layout
        // manager.
        setupRecyclerView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Inflated with no parent because the AlertDialog supplies the container through setView.
        customView = View.inflate(context, R.layout.dialog_user_menu, null)

        return AlertDialog.Builder(context!!).setView(customView).create()
    }

    private fun setupRecyclerView() {
        // A span count of 1 gives a single vertical column.
        customView.findViewById<RecyclerView>(R.id.rv_menu).layoutManager = GridLayoutManager(context, 1)

        // Keep no recycled views for view type 0
        customView.findViewById<RecyclerView>(R.id.rv_menu).recycledViewPool.setMaxRecycledViews(0,0)

    }

    override fun onResume() {
        super.onResume()

        // presenter is set in onActivityCreated, which runs before onResume.
        presenter.onResume()

        // The window can be null, and then no size is applied. The width is always 401 dp. The
        // height is 660 dp unless the IsUserEducamos argument is true, in which case it is 270 dp,
        // which suits the single close option that showUsersOption lists in that case.
        dialog!!.window?.let { window ->
            val params: WindowManager.LayoutParams = window.attributes
            params.width = DpToPxUtils.dpToPx(401, context!!)

            if (!arguments!!.getBoolean(BundleIntents.IsUserEducamos)) {
                params.height = DpToPxUtils.dpToPx(660, context!!)
            } else {
                params.height = DpToPxUtils.dpToPx(270, context!!)
            }

            window.attributes = params
        }
    }

    /**
     * Input and LoadUserError leave the view unchanged.
     */
    override fun setState(state: SessionDialogViewState) {
        when (state) {
            is SessionDialogViewState.Input -> {}
            is SessionDialogViewState.LoadUserSuccess -> {
                showNameUser(state.user)
                showUsersOption(state.user)
            }
            is SessionDialogViewState.LoadUserError -> {}
        }
    }

    override fun showCloseSession() {

        // Dismisses first, so the dialog is already closing when the host reacts.
        dismiss()

        // If activity is null or of another type, no branch matches and nothing else happens.
        // Inside with, the smart-cast activity is the innermost receiver, so each call goes to the
        // activity's method and not back into this one.
        with(activity){

            when (this){
                is UnitCollectionActivity -> showCloseSession()
                is MainMenuActivity -> showCloseSession()
                is AddLicenseActivity -> showCloseSession()
                is UnitActivity -> showCloseSession()
            }

        }
    }

    /**
     * oldState is ignored; only the new state is stored and rendered.
     */
    override fun transitionFrom(oldState: SessionDialogViewState, newState: SessionDialogViewState) {
        state = newState
        setState(state)
    }

    override fun onDestroy() {
        presenter.onDestroy()

        super.onDestroy()
    }

    private fun showNameUser(user: UserModel){
        customView.findViewById<TextView>(R.id.row_user_name_textView).text = user.name + user.surnames

        // The avatar image is hidden and the initials text is shown in its place.
        customView.findViewById<ImageView>(R.id.row_user_image).visibility = View.GONE
        customView.findViewById<TextView>(R.id.row_user_mail_textView).text = user.user
        // For idRol 3, the second line shows the R.string.user_collection_profesor text instead of
        // the login.
        if (user.idRol == 3) customView.findViewById<TextView>(R.id.row_user_mail_textView).text = getString(R.string.user_collection_profesor)
        customView.findViewById<TextView>(R.id.row_user_acronym).visibility = View.VISIBLE
        // Throws if name is null.
        customView.findViewById<TextView>(R.id.row_user_acronym).text = TextFirstLetterHelper.getFirstLetters(user.name!!)
    }

    private fun showUsersOption(user: UserModel) {
        // Insertion order is display order; three info entries share the value 3 in the fourth
        // argument.
        val menuOptions = arrayListOf<MenuModel>()

        if (!user.isUserEducamos) {
            menuOptions.add(MenuModel(R.drawable.ic_menu_edit_profile, R.string.menu_user_option1, BundleIntents.EditarPerfil, 1, true))
            menuOptions.add(MenuModel(R.drawable.ic_menu_licencias, R.string.menu_user_option2, BundleIntents.MisLicencias, 2, true))
            menuOptions.add(MenuModel(R.drawable.ic_menu_info, R.string.menu_user_option5, BundleIntents.PoliticaPrivacidad, 3, true))
            menuOptions.add(MenuModel(R.drawable.ic_menu_info, R.string.menu_user_option6, BundleIntents.CondicionesUso, 3, true))
            menuOptions.add(MenuModel(R.drawable.ic_menu_info, R.string.menu_user_option3, BundleIntents.Ayuda, 3, true))
            menuOptions.add(MenuModel(R.drawable.ic_menu_contact, R.string.menu_user_option4, BundleIntents.Contacto, 4, true))
        }

        // Always added last, so a user whose isUserEducamos flag is set sees exactly one row.
        menuOptions.add(MenuModel(R.drawable.ic_info, R.string.menu_user_option7, BundleIntents.CerrarSesion, 5, true))

        // The full list is replaced and every row is redrawn.
        userMenuAdapter.updateData(menuOptions)
        userMenuAdapter.notifyDataSetChanged()
    }

    override fun assembleModule(codUser: String): UserMenuDialogPresenter {

        val interactor = UserMenuDialogInteractor(context!!)
        val router = UserMenuDialogRouter()

        val newPresenter = UserMenuDialogPresenter(interactor, router, codUser, context!!)

        // Registers this fragment with the new presenter before it is returned.
        newPresenter.setView(this)

        return newPresenter
    }
}
