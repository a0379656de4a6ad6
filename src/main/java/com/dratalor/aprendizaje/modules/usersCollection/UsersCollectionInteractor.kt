/*
 * Serves the module's requests. It loads users from a UserServices backed by the shared
 * AppDatabase instance, checks connectivity before adding a user, and turns mode requests into
 * ChangeMode states. The remaining methods forward their arguments unchanged to the output
 * callbacks. Output is held through a WeakReference, and every callback uses a safe call, so
 * results are dropped once output is cleared or collected. onDestroy clears output and destroys
 * the database instance.
 */
package com.dratalor.aprendizaje.modules.usersCollection

import android.content.Context

import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ResultModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.UserServices

import java.lang.ref.WeakReference

class UsersCollectionInteractor (private val context: Context): UsersCollectionContract.InteractorInput {

    /**
     * Both a missing reference and a collected target read as null through output.
     */
    private var weakOutput: WeakReference<UsersCollectionContract.InteractorOutput?>? = null
    /**
     * The setter always wraps the value in a new WeakReference, even when the value is null.
     */
    override var output: UsersCollectionContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {weakOutput = WeakReference(value)}

    /**
     * Both are created together when the interactor is constructed, so the service keeps this
     * database instance for the interactor's lifetime.
     */
    private val database : AppDatabase = AppDatabase.getInstance(context)
    private val userService : UserServices = UserServices(context, database)

    override fun getUsers() {
        // The call returns its result directly; only the data part is passed on, and the
        // MessageType part is not checked.
        val retUserList: ResultModel<List<UserModel>, MessageType> = userService.getAllUsers()

        output?.onGetUsers(retUserList.data!!)
    }

    override fun selectUser(codUser: String?, nameUser: String?, mailUser: String?, rolUser: Int?, isUserEducamos: Boolean) {
        output?.onSelectUser(codUser, nameUser, mailUser, rolUser, isUserEducamos)
    }

    override fun back() {
        output?.onBack()
    }

    override fun addUser() {
        // Connectivity is checked when the request is made; when offline, the error callback is
        // sent instead of onAddUser.
        if (NetworkHelper.isOnline(context)) {
            output?.onAddUser()
        } else {
            output?.onShowErrorOffline()
        }
    }

    override fun deleteUserMode() {
        output?.onChangeMode(UserColletionViewState.ChangeMode(UsersCollectionActivity.ActiviyMode.Delete))
    }

    override fun normalUserMode() {
        output?.onChangeMode(UserColletionViewState.ChangeMode(UsersCollectionActivity.ActiviyMode.Normal))
    }

    /**
     * Unlike addUser, no connectivity check happens here.
     */
    override fun deleteUser(codUser: String, nameUser: String?, mailUser: String?, rolUser: Int?, isUserEducamos: Boolean) {
        output?.onDeleteUser(codUser, nameUser, mailUser, rolUser, isUserEducamos)
    }

    override fun onDestroy() {
        // Through the setter this stores a WeakReference to null, so later callbacks are skipped.
        output = null
        AppDatabase.destroyInstance()
    }


}
