/*
 * Reads stored users through UserServices, which is backed by the app database. It returns them to
 * the presenter synchronously inside getUsers.
 */
package com.dratalor.aprendizaje.modules.main

import android.content.Context

import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.UserServices

import java.lang.ref.WeakReference

class MainInteractor(context: Context) : MainContract.InteractorInput {
    /**
     * The output is held weakly, so the interactor does not keep the presenter alive. If the
     * presenter has been collected, output reads null and the results are dropped.
     */
    private var weakOutput: WeakReference<MainContract.InteractorOutput?>? = null
    override var output: MainContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {
            weakOutput = WeakReference(value)
        }

    private val database = AppDatabase.getInstance(context)
    private val userServices = UserServices(context, database)


    override fun getUsers(goToLogin: Boolean) {
        val response = userServices.getAllUsers()

        // The data is asserted non-null, so a response without data throws here instead of
        // reaching the presenter.
        output?.onGetUsers(response.data!!, goToLogin)
    }

    override fun setLanguage(codUser: String) {
        userServices.getLanguage(codUser)
    }

    override fun clearLogged(codUser: String) {
        userServices.clearLoggedByCodUser(codUser)
    }
}
