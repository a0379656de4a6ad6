/*
 * Mediates the user list screen: UI calls such as back, addUser, selectUser or deleteUser are
 * passed to the interactor, which answers through the InteractorOutput callbacks that this
 * presenter registers in init. Those callbacks either navigate through the router or update the
 * view. The user list is reloaded on every onResume. The chosen login mode is only stored here and
 * is used when a user is selected. View-state changes are applied on the main thread through a
 * posted handler.
 */
package com.dratalor.aprendizaje.modules.usersCollection

import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.login.LoginMode

class UsersCollectionPresenter(
        private val mInteractor: UsersCollectionContract.InteractorInput,
        private val mRouter: UsersCollectionContract.Wireframe,
        private val mActivity: AppCompatActivity
) : BasePresenter<UsersCollectionContract.View>(), UsersCollectionContract.InteractorOutput {

    /**
     * Bound to the main looper, so transitions posted from setState run on the UI thread whichever
     * thread calls setState.
     */
    private val mUiHandler: Handler by lazy {Handler(Looper.getMainLooper())}
    private var mLoginMode: LoginMode = LoginMode.SIGNIN
    /**
     * Holds the last state given to the view. It starts as Input and is only reassigned inside the
     * posted block of setState.
     */
    private var mViewState: UserColletionViewState =
            UserColletionViewState.Input
    val viewState: UserColletionViewState
        get() = mViewState

    init {
        // Registers this presenter as the interactor's output so that the results of the
        // interactor calls below come back here.
        mInteractor.output = this
    }

    fun back() {
        mInteractor.back()
    }

    fun addUser(){
        mInteractor.addUser()
    }

    fun deleteUserMode(){
        mInteractor.deleteUserMode()
    }

    fun normalUserMode(){
        mInteractor.normalUserMode()
    }

    fun deleteUser(
        codUser: String,
        nameUser: String?,
        mailUser: String?,
        rolUser: Int?,
        isUserEducamos: Boolean
    ) {
        // The analytics event is sent before the interactor is asked to delete, whatever the
        // interactor then does.
        AnalyticsManager.getInstance().trackEvent(Event.USER_DELETE,
            mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Listado_usuarios.screenName))
        mInteractor.deleteUser(codUser, nameUser, mailUser, rolUser, isUserEducamos)
    }

    fun onChangeMode(loginMode: LoginMode) {
        // Only stores the mode. It takes effect on the next onSelectUser, which passes it to the
        // router.
        mLoginMode = loginMode
    }

    override fun onResume() {
        super.onResume()
        mInteractor.getUsers()
    }

    fun selectUser(
        codUser: String?,
        nameUser: String?,
        mailUser: String?,
        rolUser: Int?,
        isUserEducamos: Boolean
    ) {
        mInteractor.selectUser(
            codUser,
            nameUser,
            mailUser,
            rolUser,
            isUserEducamos
        )
    }

    override fun onSelectUser(
        codUser: String?,
        nameUser: String?,
        mailUser: String?,
        rolUser: Int?,
        isUserEducamos: Boolean
    ) {
        mRouter.selectUser(codUser, nameUser, mailUser, rolUser, isUserEducamos, mLoginMode)
    }

    override fun onGetUsers(users: List<UserModel>) {
        view?.showUsers(users)
    }

    override fun onBack() {
        mRouter.showBack()
    }

    override fun onAddUser() {
        mRouter.showLogin()
    }

    override fun onShowErrorOffline() {
        // showAlert comes from BaseRouter, so the offline message is shown only when the router
        // extends it; otherwise nothing happens.
        if (mRouter is BaseRouter) {
            mRouter.showAlert(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, mActivity), mActivity)
        }
    }

    override fun onChangeMode(mode: UserColletionViewState.ChangeMode) {
        this.setState(mode)
    }

    override fun onDeleteUser(
        codUser: String,
        nameUser: String?,
        mailUser: String?,
        rolUser: Int?,
        isUserEducamos: Boolean
    ) {
        mRouter.showDeleteUser(codUser, nameUser, mailUser, rolUser, isUserEducamos)
        // Navigation to the delete screen starts first, and the view reset is queued on the main
        // thread after it.
        this.setState(UserColletionViewState.ResetView(true))
    }

    /**
     * The view receives both the old and the new state, and mViewState is updated only afterwards.
     * Because main-looper posts run in order, each queued transition starts from the state set by
     * the previous one.
     */
    private fun setState(state: UserColletionViewState) {
        mUiHandler.post {
            view?.transitionFrom(mViewState, state)
            mViewState = state
        }
    }
}
