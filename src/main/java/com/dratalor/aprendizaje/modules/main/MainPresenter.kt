/*
 * Decides where the app goes at launch from the stored users. Exactly one logged user whose last
 * online login is recent goes straight to the main menu. Every other case opens onboarding, and an
 * expired session is cleared first.
 */
package com.dratalor.aprendizaje.modules.main

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.model.UserModel

import java.util.Date

class MainPresenter(
    private val interactor: MainContract.InteractorInput,
    private val router: MainContract.Wireframe
): MainContract.InteractorOutput {

    init {
        // The presenter must be set as output before initApp, or the interactor's result has
        // nowhere to go.
        interactor.output = this
    }

    fun initApp(goToLogin: Boolean){
        interactor.getUsers(goToLogin)
    }

    override fun onGetUsers(users: List<UserModel>, goToLogin: Boolean) {
        if(users.size == 1 && users[0].isLogged) {
            // Session expires 15 days after the last online login
            if (users[0].lastOnlineLoginDate!!.time + 15*24*60*60*1000 < Date().time) {
                interactor.clearLogged(users[0].codUser)
                router.showOnboarding(false, goToLogin, true)
            } else {
                // The global API base URL is set before the language and the menu load.
                AppConfig.urlApiUser = users[0].urlBase
                interactor.setLanguage(users[0].codUser)
                router.showProductCollection(users[0])
            }
        } else {
            // For example, two stored users, or one user who is not logged, give login false. Only
            // an empty list gives true.
            router.showOnboarding(users.size == 0, goToLogin,false)
        }
    }


}
