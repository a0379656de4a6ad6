/*
 * Gives each service subclass a guard around calls that need the stored user. The user is read
 * from the local database by code and handed to the caller's block, and a silent re-login is tried
 * when anything in that path throws. When no stored user exists or the re-login fails, the stored
 * user is marked logged out and the app restarts at MainActivity in a fresh task.
 */
package com.dratalor.aprendizaje.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.dratalor.aprendizaje.helpers.EncryptHelper
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.main.MainActivity
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import java.util.Date

abstract class BaseServices(
    private val context: Context,
    private val database: AppDatabase?
) {
    private val userService: UserServices = UserServices(context, database)

    /**
     * The block runs inside the try, so its own exceptions also start the re-login path, and it
     * may run a second time with the freshly logged-in user. Results reach the caller only through
     * what the block captures. The database must be non-null.
     */
    fun executeSafeApi(
        codUser: String,
        block: ((UserModel) -> Unit)
    ) {
        //Get User
        try {
            val resultGet = UsersDbRepository.getByCodUser(codUser, database!!)
            if(resultGet != null) {
                block(resultGet)
            }
            else {
                redirectOnboarding()
            }
        } catch (ex: Exception) {
            try {
                //Autologin
                if(ex is InterruptedException || ex is StringIndexOutOfBoundsException) {
                    // These two exception types end the call with no retry and no redirect,
                    // leaving the block unrun or only partly run.
                    return
                }

                val resultGet = UsersDbRepository.getByCodUser(codUser, database!!)
                if(resultGet != null) {
                    // Logs in again with the stored password for this user. The last argument is
                    // true exactly when the user has a codSchool.
                    val userLogged = userService.loginAction(
                        resultGet.user,
                        EncryptHelper.getPasswordByCodUser(resultGet.codUser, context),
                        resultGet.codSchool,
                        if (resultGet.codSchool != null) true else false
                    )
                    if (userLogged.error === MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS) {
                        resultGet.isLogged = false
                        // Setting the date to the epoch (time 0) together with isLogged = false
                        // clears the stored login state before the user is sent back to
                        // MainActivity.
                        resultGet.lastOnlineLoginDate = Date(0)
                        UsersDbRepository.updateStorage(resultGet, database)
                        redirectOnboarding()
                    } else if (userLogged.data != null) {
                        block(userLogged.data!!)
                    } else {
                        resultGet.isLogged = false
                        resultGet.lastOnlineLoginDate = Date(0)
                        UsersDbRepository.updateStorage(resultGet, database)
                        redirectOnboarding()
                    }
                }
            } catch (ex: Exception) {
                //Delete info access
                val resultGet = UsersDbRepository.getByCodUser(codUser, database!!)
                if(resultGet != null) {
                    resultGet.isLogged = false
                    resultGet.lastOnlineLoginDate = Date(0)
                    UsersDbRepository.updateStorage(resultGet, database)
                    redirectOnboarding()
                }
            }
        }
    }

    private fun redirectOnboarding() {
        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK removes the
        // existing task so MainActivity becomes its root.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextCompat.startActivity(context, intent, null)
    }
}
