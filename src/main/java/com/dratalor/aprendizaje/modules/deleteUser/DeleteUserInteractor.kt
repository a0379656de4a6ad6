/*
 * Does the data work for deleting a user. It checks the password text for the delete button,
 * deletes the user by code and password through UserServices, counts the remaining users and
 * fetches a URL from the user's school code. Results go out through a weakly held output.
 * onDestroy detaches that output and destroys the shared database instance, so no calls should
 * follow it.
 */
package com.dratalor.aprendizaje.modules.deleteUser

import android.content.Context
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.UserServices
import java.lang.ref.WeakReference

class DeleteUserInteractor(context: Context) : DeleteUserContract.InteractorInput {

    /**
     * Held weakly so the interactor does not keep its listener alive. Once the listener is
     * collected or cleared, every output?. call is skipped.
     */
    private var weakOutput: WeakReference<DeleteUserContract.InteractorOutput>? = null
    private val database: AppDatabase = AppDatabase.getInstance(context)
    private val userServices: UserServices = UserServices(context, database)

    override var output: DeleteUserContract.InteractorOutput?
        get() = weakOutput?.get()
        set(output) {
            weakOutput = WeakReference(output)
        }

    override fun deleteUserAction(codUser: String, pass: String) {
        passwordUserAction(codUser, pass)
    }


    private fun passwordUserAction(codUser: String, pass: String) {
        val resultModel = userServices.deleteUserBycodUserPass(codUser, pass)
        // Non-null data means success. Otherwise the result's error must be set, since it is
        // asserted and wrapped into the error state.
        if (null != resultModel.data) {
            output?.onDeleteSucces(DeleteUserViewState.DeleteUSerSuccess(true))
        } else {
            output?.onDeleteError(DeleteUserViewState.DeleteUserError(resultModel.error!!))
        }
    }

    override fun back() {
        output?.onBack()
    }

    override fun deleteUserResultBack() {
        val numUsers = userServices.getNumUsers()
        output?.onDeleteUserResultBack(numUsers)
    }

    override fun onDestroy() {
        output = null
        AppDatabase.destroyInstance()
    }

    override fun buttonEnabled(pass: String?) {
        // Null or empty text disables the button; any character enables it.
        if (pass.isNullOrEmpty())
            output?.onDisableButton()
        else
            output?.onEnableButton()
    }

    override fun sendCodSchool(codUser: String, context: Context) {
        val user = userServices.getUserByCodUser(codUser).data
        val saltoResult = userServices.saltoEducamos(user!!.codSchool.toString())
        // Only a non-null URL is reported; a failed lookup sends nothing.
        if (null!=saltoResult.data){
            output?.onSuccess(saltoResult.data!!)
        }
    }
}
