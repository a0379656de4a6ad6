/*
 * Drives the user menu dialog. It registers itself as the interactor's output, asks the interactor
 * to load the user on each resume, and passes the loaded or failed state to the view. Choosing a
 * menu entry dismisses the view first. Depending on the entry, it then logs an analytics event and
 * asks the interactor for an external URL, opens a fixed URL, or hands session closing to the
 * view.
 */
package com.dratalor.aprendizaje.modules.userMenuDialog

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

class UserMenuDialogPresenter(private val interactor: SessionDialogContract.InteractorInput,
                              private val router: SessionDialogContract.Wireframe,
                              private val codUser: String,
                              private val context: Context): BasePresenter<SessionDialogContract.View>(),
    SessionDialogContract.InteractorOutput {

    /**
     * Built on first use and bound to the main looper, so posted work runs on the UI thread.
     */
    private val mUiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The state the view last moved to. It starts as Input, so the first transition goes from
     * Input to the loaded or error state.
     */
    var viewState: SessionDialogViewState = SessionDialogViewState.Input
        private set

    init {
        // Set in init so interactor callbacks reach this presenter before onResume triggers
        // loadUser.
        interactor.output = this
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the dialog reloads the user.
        interactor.loadUser(codUser)
    }
    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onLoadUser(success: SessionDialogViewState.LoadUserSuccess) {
        setState(success)
    }

    override fun onLoadUserError(error: SessionDialogViewState) {
        setState(error)
    }

    // View transitions always run on the main thread
    private fun setState(state: SessionDialogViewState) {
        // Posting lets interactor callbacks arrive on any thread. The view gets the old and new
        // state before viewState changes, and viewState is updated even when no view is attached.
        mUiHandler.post {
            view?.transitionFrom(viewState, state)
            viewState = state
        }
    }

    /**
     * Does nothing if the router is not a BaseRouter.
     */
    override fun onOpenUrl(url: String) {
        (router as? BaseRouter)?.openUrl(context, url)
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        (router as? BaseRouter)?.showAlert(dialogModel, context as FragmentActivity)
    }

    /**
     * Tags are compared exactly. An unknown tag only dismisses the view.
     */
    override fun optionSelected(tag: String) {
        view?.dismiss()
        when (tag) {
            "EditarPerfil" -> {
                // The four external options log an event with this screen name, then let the
                // interactor resolve the URL from the type, the option's string resource, the user
                // code and the context.
                AnalyticsManager.getInstance().trackEvent(context, Event.EDIT_PROFILE, mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName()))
                interactor.getExternalUrl(TypesExternalsUrlEnum.EDIT_PROFILE, R.string.menu_user_option1, codUser, context)
            }
            "Mis Licencias" -> {
                AnalyticsManager.getInstance().trackEvent(context, Event.MY_LICENSES, mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName()))
                interactor.getExternalUrl(TypesExternalsUrlEnum.LICENSES, R.string.menu_user_option2, codUser, context)
            }
            "Ayuda" -> {
                AnalyticsManager.getInstance().trackEvent(context, Event.HELP, mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName()))
                interactor.getExternalUrl(TypesExternalsUrlEnum.HELP, R.string.menu_user_option3, codUser, context)
            }
            "Contacto" -> {
                AnalyticsManager.getInstance().trackEvent(context, Event.CONTACT, mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Escaparate.getScreenName()))
                interactor.getExternalUrl(TypesExternalsUrlEnum.CONTACT, R.string.menu_user_option4, codUser, context)
            }
            "Cerrar sesi\u00f3n" -> {
                // Closing the session is left to the view rather than done here.
                view?.showCloseSession()
            }
            "Condiciones de Uso" -> {
                // The legal pages open straight from string resources, with no analytics event or
                // interactor call.
                onOpenUrl(context.getString(R.string.url_uses_contiditons))
            }
            "Pol\u00edtica de Privacidad" -> {
                onOpenUrl(context.getString(R.string.url_privacy_politics))
            }
        }
    }
}
