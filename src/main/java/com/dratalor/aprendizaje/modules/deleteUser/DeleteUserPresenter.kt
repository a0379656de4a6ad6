/*
 * Connects the delete-user screen to its interactor and router. Calls from the view, such as
 * deleteUser and back, go to the interactor, and its results come back through the
 * InteractorOutput callbacks implemented here. Result states reach the view on the main thread
 * through setState, which remembers the last state so the view can move from it. Messages from
 * MessageModel are shown by the router as alerts, and the dialog's url then picks the next screen
 * in onClickDialog.
 */
package com.dratalor.aprendizaje.modules.deleteUser

import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

class DeleteUserPresenter(
    private val interactor: DeleteUserContract.InteractorInput,
    private val router: DeleteUserContract.Wireframe,
    private val codUser: String,
    private val activity: AppCompatActivity
) : BasePresenter<DeleteUserContract.View>(), DeleteUserContract.InteractorOutput {

    private val mUiHandler by lazy {Handler(Looper.getMainLooper())}
    private var viewState: DeleteUserViewState = DeleteUserViewState.Input

    /**
     * Makes this presenter the interactor's callback target before any call is made; without it,
     * the interactor's results would have nowhere to go.
     */
    init {
        interactor.output = this
    }

    fun back() {
        interactor.back()
        view?.cleanErrors()
    }

    fun deleteUser(pass: String) {
        interactor.deleteUserAction(codUser, pass)
    }

    fun deleteUserResultBack(){
        interactor.deleteUserResultBack()
    }

    override fun onBack() {
        router.back()
    }

    override fun onDeleteSucces(success: DeleteUserViewState.DeleteUSerSuccess) {
        setState(success)
    }

    override fun onDeleteError(error: DeleteUserViewState) {
        setState(error)
    }

    /**
     * Picks the confirmation dialog's destination tag from the number of users left: 0 gives
     * "Onboarding" and 3 gives "UserCollection". A negative count leaves the url as MessageModel
     * built it.
     */
    override fun onDeleteUserResultBack(numUsers: Int) {
        view?.cleanErrors()
        val message = MessageModel.getMessage(MessageType.DELETE_USER,activity)
        when {
            numUsers == 0 -> {
                message.url = "Onboarding"
            }
            numUsers > 0 -> {
                message.url = "UserCollection"
            }
        }
        onShowMessage(message)
    }

    override fun onShowRememberPassword(isUserEducamos: Boolean) {
        if (NetworkHelper.isOnline(activity)) {
            if (isUserEducamos){
                onShowMessage(MessageModel.getMessage(MessageType.REMEMBER_PASS_EDUCAMOS,activity))
            } else {
                onShowMessage(MessageModel.getMessage(MessageType.REMEMBER_PASS,activity))
            }
        } else {
            onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC,activity))
        }
    }

    override fun onSuccess(url: String) {
        (router as? BaseRouter)?.openUrl(activity, url)
    }

    override fun onButtonEnabled(pass: String) {
        interactor.buttonEnabled(pass)
    }

    override fun onEnableButton() {
        view?.enableButton()
    }

    override fun onOpenUrl(url: String) {
        if (NetworkHelper.isOnline(activity)){
            (router as? BaseRouter)?.openUrl(activity, url)
        }else{
            onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_FIRST_SESSION,activity))
        }

    }

    override fun onDisableButton() {
        view?.disableButton()
    }

    /**
     * Matches the tag carried by the clicked dialog. The two navigation tags come from
     * onDeleteUserResultBack, and any url that matches no branch does nothing.
     */
    override fun onClickDialog(url: String) {
        when(url){
            "Onboarding" ->{
                router.showOnboarding()
            }
            "UserCollection" -> {
                router.showUserCollection()
            }
            MessageType.REMEMBER_PASS_EDUCAMOS.messageType -> {
                interactor.sendCodSchool(codUser,activity)
            }
        }

    }

    /**
     * Posts to the main looper so view updates run on the UI thread. viewState is updated inside
     * the same post, so after a move from Input to DeleteUSerSuccess, the next move starts from
     * DeleteUSerSuccess.
     */
    private fun setState(state: DeleteUserViewState) {
        mUiHandler.post {
            view?.transitionFrom(viewState, state)
            this.viewState = state
        }
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        (router as? BaseRouter)?.showAlert(dialogModel, activity as FragmentActivity)
    }


}
