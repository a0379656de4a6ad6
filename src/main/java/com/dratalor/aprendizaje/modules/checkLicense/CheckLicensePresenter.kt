/*
 * Presenter that connects the license screen to its interactor and router. The init block
 * registers it as the interactor's output, so results from checkLicenseAction and addLicense come
 * back through the InteractorOutput methods. Each result becomes a CheckLicenseViewState and goes
 * through setState, which asks the view, on the main thread, to move from the previous state to
 * the new one. Text changes are checked with LicenseValidatorHelper to enable the button or clear
 * errors.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.LicenseModel
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.utils.LicenseValidatorHelper

class CheckLicensePresenter(
    private val interactor: CheckLicenseContract.InteractorInput,
    private val router: CheckLicenseContract.Wireframe,
    private val context: Context,

): BasePresenter<CheckLicenseContract.View>(), CheckLicenseContract.InteractorOutput {

    /**
     * Created lazily on the main looper, so interactor callbacks from any thread update the view
     * on the UI thread.
     */
    private val mUiHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Only reassigned inside the block posted by setState, so it is read and written on the main
     * thread.
     */
    private var viewState: CheckLicenseViewState = CheckLicenseViewState.Input

    init {
        interactor.output = this
    }

    fun checkLicenseAction(license: String){
        interactor.checkLicenseAction(license)
    }

    override fun onLicenseSuccess(success: CheckLicenseViewState.LicenseSuccess) {
        setState(success)
    }

    /**
     * Logs the analytics event with the screen name before changing state.
     */
    override fun onLicenseAddSuccess() {
        AnalyticsManager.getInstance().trackEvent(context,
            Event.LICENSE_ADD_TEXT, mapOf(EventParameter.SCREEN_NAME.parameterName
                        to Screens.Activar_licencia.screenName))
        setState(CheckLicenseViewState.LicenseAddSuccess)
    }

    override fun showProductCollection(license: LicenseModel, codUser: String) {
        router.productCollection(license, codUser)
    }

    override fun onLicenseError(error: CheckLicenseViewState) {
        setState(error)
    }

    override fun onTextChanged(s: CharSequence?) {
        if (LicenseValidatorHelper.validate(s.toString())) {
            view?.enableButton()
        } else {
            view?.cleanErrors()
        }
    }

    /**
     * license must be non-null; a null value throws here.
     */
    override fun onAddLicense(license: String?){
        interactor.addLicense(license!!)
    }

    /**
     * If the router is not a BaseRouter, nothing happens.
     */
    override fun onOpenUrl(activity: AppCompatActivity, url: String) {
        if (router is BaseRouter) {
            router.openUrl(activity, url)
        }
    }

    /**
     * The view receives the old state before the field is overwritten. Example: from Input, a
     * successful add calls transitionFrom(Input, LicenseAddSuccess) and then stores
     * LicenseAddSuccess. The state is stored even when no view is attached.
     */
    private fun setState(state: CheckLicenseViewState) {
        mUiHandler.post {
            view?.transitionFrom(viewState, state)
            viewState = state
        }
    }

}
