/*
 * Connects AddLicenseActivity, the interactor and the router. View events become interactor calls
 * or router navigation, and interactor results come back through the InteractorOutput methods. The
 * presenter registers itself as the interactor's output when it is built. Each navigation method
 * acts only when the router is a BaseRouter. State changes are posted to the main thread, where
 * the view first receives the old and new states and viewState is then updated.
 */
package com.dratalor.aprendizaje.modules.addLicense

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

class AddLicensePresenter(
    private val interactor: CheckLicenseContract.InteractorInput,
    private val router: CheckLicenseContract.Wireframe,
    private val codUser: String,
    private val isUserEducamos: Boolean,
    private val activity: AppCompatActivity
) : BasePresenter<CheckLicenseContract.View>(), CheckLicenseContract.InteractorOutput {

    /**
     * referencia al ui handler para la máquina de estados
     * @Handler
     */
    private val mUiHandler: Handler by lazy {
        // Bound to the main looper, so state posts reach the view on the UI thread whichever
        // thread calls setState.
        android.os.Handler(Looper.getMainLooper())
    }

    /**
     * referencia al estado actual de la máquina de estados
     * @AddLicenseViewState
     */
    private var viewState: AddLicenseViewState = AddLicenseViewState.Input

    init {
        interactor.setOutput(this)
    }

    override fun onCheckLicense(camera: Boolean, activity: AppCompatActivity) {
        when (router) {
            is BaseRouter -> router.openCheckLicenses(codUser, camera, activity)
        }
    }

    override fun onCloseSession() {
        when (router) {
            is BaseRouter -> {
                // The user's logged record is cleared before the router closes the session.
                interactor.deleteUser(codUser)
                router.closeSession(codUser, this.activity)
            }
        }
    }

    override fun onErrorInternet(error: AddLicenseViewState) {
        this.setState(error)
    }

    override fun onGetName(): String {
        return interactor.getName(codUser)
    }

    override fun onOpenUserMenu(activity: AppCompatActivity) {
        when (router) {
            is BaseRouter -> {
                router.showUserMenu(codUser, isUserEducamos, activity)
            }
        }
    }

    override fun onSendCodSchool() {
        return interactor.sendCodSchool(codUser, this.activity)
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        when (router) {
            is BaseRouter -> {
                router.showAlert(dialogModel, this.activity)
            }
        }
    }

    override fun onSuccess(url: String) {
        when (router) {
            is BaseRouter -> {
                router.openUrl(this.activity, url)
            }
        }
    }

    fun checkLicense(camera: Boolean, activity: AppCompatActivity) {
        interactor.addLicense(camera, activity)
    }

    /**
     * establecimiento del estado del presentador
     */
    private fun setState(state: AddLicenseViewState) {
        // viewState is read and written only inside the posted block, so the old state passed to
        // the view is the one current when the block runs. If there is no view, viewState is still
        // updated.
        this.mUiHandler.post {
            val view = this.getView()
            view?.transitionFrom(this.viewState, state)
            this.viewState = state
        }
    }
}
