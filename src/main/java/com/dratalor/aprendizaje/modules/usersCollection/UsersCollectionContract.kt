/*
 * Groups the interfaces of the users-collection module. View is implemented by the activity and
 * receives display states and user lists. Requests go into InteractorInput, and results come back
 * through the InteractorOutput callbacks on whatever object is assigned to output. Wireframe
 * assembles the presenter and performs navigation. View extends Translator.
 */
package com.dratalor.aprendizaje.modules.usersCollection

import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.base.Translator
import com.dratalor.aprendizaje.modules.login.LoginMode

class UsersCollectionContract {
    interface View : Translator {
        fun setState (state: UserColletionViewState)
        fun showUsers(users: List<UserModel>)
        fun transitionFrom(oldState: UserColletionViewState, newState: UserColletionViewState)
    }

    interface InteractorInput {
        /**
         * The object that receives every result; an implementation may hold it weakly, so it can
         * read as null.
         */
        var output: InteractorOutput?
        fun getUsers()

        fun selectUser (codUser: String?, nameUser: String?, mailUser: String?, rolUser: Int?, isUserEducamos: Boolean)
        fun back()
        fun addUser()
        fun deleteUserMode()
        fun normalUserMode()
        fun deleteUser(codUser: String, nameUser: String?, mailUser: String?, rolUser: Int?, isUserEducamos: Boolean)
        fun onDestroy()
    }

    interface InteractorOutput {
        fun onGetUsers(users: List<UserModel>)

        fun onSelectUser (codUser: String?, nameUser: String?, mailUser: String?, rolUser: Int?, isUserEducamos: Boolean)
        fun onBack()
        fun onAddUser()
        /**
         * Receives the full ChangeMode state rather than just the mode, so it can be passed on as
         * a view state.
         */
        fun onChangeMode(mode: UserColletionViewState.ChangeMode)
        fun onDeleteUser(codUser: String, nameUser: String?, mailUser: String?, rolUser: Int?, isUserEducamos: Boolean)
        fun onShowErrorOffline()
    }

    interface Wireframe {
        /**
         * Returns the fully wired presenter; the activity calls this once in onCreate.
         */
        fun assembleModule(): UsersCollectionPresenter
        fun showBack()
        fun showLogin()
        /**
         * Unlike the interactor's selectUser, this also takes the LoginMode under which the user
         * was chosen.
         */
        fun selectUser(codUser: String?, nameUser: String?, mailUser: String?, rolUser: Int?, isUserEducamos: Boolean, loginMode: LoginMode)
        fun showDeleteUser(codUser: String, nameUser: String?, mailUser: String?, rolUser: Int?, isUserEducamos: Boolean)
    }


}
