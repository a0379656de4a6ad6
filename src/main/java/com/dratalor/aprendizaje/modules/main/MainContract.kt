/*
 * Interfaces for the launch module. The presenter asks the interactor for users and gets them back
 * through InteractorOutput with goToLogin unchanged. It then tells the wireframe which screen to
 * open.
 */
package com.dratalor.aprendizaje.modules.main

import com.dratalor.aprendizaje.model.UserModel

class MainContract {
    interface Wireframe {
        fun showProductCollection(user: UserModel)
        /**
         * The presenter passes login as true only when no users are stored, and sessionError as
         * true only for an expired session.
         */
        fun showOnboarding(login: Boolean, goToLogin: Boolean, sessionError: Boolean)
    }

    interface InteractorInput {
        var output: InteractorOutput?
        fun getUsers(goToLogin: Boolean)
        fun setLanguage(codUser: String)
        fun clearLogged(codUser: String)
    }

    interface InteractorOutput {
        fun onGetUsers(users: List<UserModel>, goToLogin: Boolean)
    }
}
