/*
 * Sits between the configuration screen's view, the interactor and the router: user actions go to
 * the interactor with the stored user code, and the interactor's results come back here to be
 * shown or turned into navigation. It registers itself as the interactor's output at construction,
 * and every navigation or alert runs only when the wireframe is also a BaseRouter, otherwise the
 * call does nothing.
 */
package com.dratalor.aprendizaje.modules.configurationCollection

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

class ConfigurationCollectionPresenter(
    private val interactor: ConfigurationCollectionContract.InteractorInput,
    private val router: ConfigurationCollectionContract.Wireframe,
    private val codUser: String,
    private val isUserEducamos: Boolean,
    private val activity: AppCompatActivity
) : BasePresenter<ConfigurationCollectionContract.View>(), ConfigurationCollectionContract.InteractorOutput {

    init {
        interactor.setOutput(this)
    }

    override fun checkLicense(camera: Boolean, activity: AppCompatActivity) {
        interactor.addLicense(camera, activity)
    }

    /**
     * Reached only after the interactor has found the device online in response to checkLicense.
     */
    override fun onCheckLicense(camera: Boolean, activity: AppCompatActivity) {
        if (router is BaseRouter) {
            val mRouter = router as BaseRouter
            mRouter.openCheckLicenses(codUser, camera, activity)
        }
    }

    /**
     * Clears the user's logged state before the router closes the session; the FragmentActivity
     * cast holds because AppCompatActivity extends FragmentActivity.
     */
    override fun onCloseSession() {
        if (router is BaseRouter) {
            val mRouter = router as BaseRouter
            interactor.deleteUser(codUser)
            mRouter.closeSession(codUser, activity as FragmentActivity)
        }
    }

    override fun onDeleteAllDownloads() {
        interactor.deleteAllUnits(codUser)
    }

    override fun onDeleteAllUsers() {
        interactor.deleteAllUsers(codUser)
    }

    override fun onGetName(): String {
        return interactor.getName(codUser)
    }

    override fun onOpenUserMenu(activity: AppCompatActivity) {
        if (router is BaseRouter) {
            val mRouter = router as BaseRouter
            mRouter.showUserMenu(codUser, isUserEducamos, activity as FragmentActivity)
        }
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        if (router is BaseRouter) {
            val mRouter = router as BaseRouter
            mRouter.showAlert(dialogModel, activity as FragmentActivity)
        }
    }
}
