/*
 * Handles user accounts: logging in, re-validating, reading, deleting and localizing users.
 * loginAction takes the online path when NetworkHelper reports connectivity. That path calls
 * LoginApiRepository through either the Educamos authenticate call or the plain one. Otherwise it
 * compares the password kept by EncryptHelper with a user cached by UsersDbRepository. A
 * successful login saves the user, sets AppConfig.urlApiUser from the user's urlBase and records
 * analytics. Failures become MessageType values inside a ResultModel, and server answers of 500,
 * 504 or 0 fall back to the offline check.
 */
package com.dratalor.aprendizaje.services

import android.content.Context

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsHelper
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.helpers.EncryptHelper
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ResultModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.api.LoginApiRepository
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper

import java.util.Date
import java.util.Locale

/**
 * context is used for connectivity checks, encrypted password storage, shared preferences and
 * analytics. database is nullable, but every method that reads or writes the database dereferences
 * it with !!, so it must be non-null before those methods are called.
 */
class UserServices(
    private val context: Context, val database: AppDatabase?
) {
    /**
     * Connectivity is decided once per call. An online attempt can still end in the offline check
     * through getError or getErrorEducamos when the server answers 500, 504 or 0.
     */
    fun loginAction(
        user: String, pass: String, codSchool: Int?, isLoginEducamos: Boolean
    ): ResultModel<UserModel, MessageType> {

        return if (NetworkHelper.isOnline(context)) {
            loginActionOnline(user, pass, codSchool, isLoginEducamos)
        } else {
            loginActionOffline(user, pass)
        }
    }

    /**
     * Returns the stored user, or WITHOUT_CONEXION_GENERIC when no row matches codUser; no network
     * call is made.
     */
    fun getUserByCodUser(codUser: String): ResultModel<UserModel, MessageType> {
        val resultModel = ResultModel<UserModel, MessageType>()
        val userEntity = UsersDbRepository.getByCodUser(codUser, database!!)

        if (userEntity != null) {
            resultModel.setData(userEntity)
        } else {
            resultModel.setError(MessageType.WITHOUT_CONEXION_GENERIC)
        }
        return resultModel
    }

    /**
     * Data is always set, so an empty table yields an empty list rather than an error.
     */
    fun getAllUsers(): ResultModel<List<UserModel>, MessageType> {
        val userModels = UsersDbRepository.getAllUsers(database!!)
        val resultModel = ResultModel<List<UserModel>, MessageType>()

        resultModel.setData(userModels)

        return resultModel
    }

    fun getNumUsers(): Int {
        return UsersDbRepository.getNumUsers(database!!)
    }

    fun clearLoggedByCodUser(codUser: String) {
        UsersDbRepository.clearLoggedByCodUser(codUser, database!!)
    }

    /**
     * Deletion happens only when pass equals the password EncryptHelper holds for the user. An
     * unknown codUser and a wrong password both return DELETE_USER_ERROR_PASS, so callers cannot
     * tell them apart.
     */
    fun deleteUserBycodUserPass(codUser: String, pass: String): ResultModel<Boolean, MessageType> {

        val resultModel = ResultModel<Boolean, MessageType>()
        val userModel = UsersDbRepository.getByCodUser(codUser, database!!)
        if (userModel != null) {

            val userPass = EncryptHelper.getPasswordByCodUser(userModel.codUser, context)
            if (userPass == pass) {
                // Order of removal is the user row, then the user's units through UnitsServices,
                // then the stored device id, then the encrypted password. No !! is needed here
                // because the val was already dereferenced in the lookup above.
                UsersDbRepository.deleteUser(codUser, database)
                val unitServices = UnitsServices(context, database)
                unitServices.deleteAllUnitsByUser(codUser)

                SharedPreferenceHelper.deleteDeviceId(codUser, context)
                EncryptHelper.deleteByCodUser(codUser, context)
                resultModel.setData(true)
            } else {
                resultModel.setError(MessageType.DELETE_USER_ERROR_PASS)
            }
        } else {
            resultModel.setError(MessageType.DELETE_USER_ERROR_PASS)
        }
        return resultModel
    }

    /**
     * The repository returns the cod users it removed, and each one's device id and encrypted
     * password are cleared. The result is true when at least one user was removed, so an empty
     * result gives false.
     */
    fun deleteAllUsers(codUser: String): Boolean {
        val userCodUsers = UsersDbRepository.deleteAllUser(codUser, database!!)
        for (userCodUser in userCodUsers) {
            SharedPreferenceHelper.deleteDeviceId(userCodUser, context)
            EncryptHelper.deleteByCodUser(userCodUser, context)
        }
        return userCodUsers.isNotEmpty()
    }

    /**
     * Re-runs the full login with the stored user name, school and Educamos flag. Online it
     * authenticates against the API and refreshes the saved record; offline it applies the offline
     * expiry and password rules.
     */
    fun validateUserByCodUserPass(codUser: String, pass: String): ResultModel<UserModel, MessageType> {

        var resultModel = ResultModel<UserModel, MessageType>()
        val userModel = UsersDbRepository.getByCodUser(codUser, database!!)
        if (userModel != null) {
            resultModel = loginAction(
                userModel.user, pass, userModel.codSchool, userModel.isUserEducamos
            )
        } else {
            resultModel.setError(MessageType.PASS_USER_ERROR_PASS)
        }
        return resultModel
    }

    private fun loginActionOnline(
        user: String, pass: String, codSchool: Int?, isLoginEducamos: Boolean
    ): ResultModel<UserModel, MessageType> {

        var resultModel = ResultModel<UserModel, MessageType>()

        // The Educamos path needs both the flag and a school. A true flag with a null codSchool
        // falls through to the plain login below.
        if (isLoginEducamos && codSchool != null) {
            // SERVICIO DE LOGIN EDUCAMOS
            val resultRefuApi = LoginApiRepository.loginEducamosAuthenticate(user, pass, codSchool)

            if (resultRefuApi.resultData != null) {
                val userModel = resultRefuApi.resultData as UserModel

                // Role 3 is reported as Teacher; any other idRol value is reported as Student.
                val userType = if (userModel.idRol == 3) "Teacher" else "Student"

                AnalyticsHelper.setUserProperties(
                    context,
                    userModel.codUser,
                    userModel.codCountry,
                    userModel.isLogged,
                    userType,
                    if (userModel.isUserEducamos) "SM Educamos" else "SM Aprendizaje",
                    userModel.codSchool.toString()
                )

                AnalyticsManager.getInstance().trackEvent(
                    context,
                    Event.LOGIN,
                    mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Login.screenName)
                )

                // Runs after the analytics calls, so analytics receive the codSchool returned by
                // the API while the saved record gets the one the caller passed.
                userModel.codSchool = codSchool

                // Checked before save, so it looks at the previously stored record. A user already
                // cached without a school gets LOGIN_VINCULADO_EDUCAMOS, yet the code still saves
                // the user and sets it as data, so the result receives both.
                if (showAlertEducamos(userModel.codUser)) {
                    resultModel.setError(MessageType.LOGIN_VINCULADO_EDUCAMOS)
                }

                UsersDbRepository.save(userModel, database!!, context)
                resultModel.setData(userModel)
                // urlApiUser changes only on success, so a failed login leaves the previous base
                // URL in place.
                AppConfig.urlApiUser = userModel.urlBase
            } else {
                resultModel = getErrorEducamos(resultRefuApi, user, pass)
            }
        } else {
            // SERVICIO DE LOGIN APRENDIZAJE
            val resultRefuApi = LoginApiRepository.loginAuthenticate(user, pass)

            if (resultRefuApi.resultData != null) {
                val userModel = resultRefuApi.resultData as UserModel

                val userType = if (userModel.idRol == 3) "Teacher" else "Student"

                AnalyticsHelper.setUserProperties(
                    context,
                    userModel.codUser,
                    userModel.codCountry,
                    userModel.isLogged,
                    userType,
                    if (userModel.isUserEducamos) "SM Educamos" else "SM Aprendizaje",
                    userModel.codSchool.toString()
                )

                AnalyticsManager.getInstance().trackEvent(
                    context,
                    Event.LOGIN,
                    mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Login.screenName)
                )

                // On the plain path an Educamos account without a school is not saved. A cached
                // account gives LOGIN_ERROR_UCODE_NEW_EDUCAMOS and an uncached one gives
                // LOGIN_ERROR_UCODE_13.
                if (userModel.isUserEducamos && userModel.codSchool == null) {
                    val userByUcode = UsersDbRepository.getByCodUser(userModel.codUser, database!!)
                    if (userByUcode != null) {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS)
                    } else {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_13)
                    }
                } else {
                    UsersDbRepository.save(userModel, database!!, context)
                    resultModel.setData(userModel)
                    AppConfig.urlApiUser = userModel.urlBase
                }
            } else {
                resultModel = getError(resultRefuApi, user, pass)
            }
        }
        return resultModel
    }

    private fun loginActionOffline(
        userName: String, pass: String
    ): ResultModel<UserModel, MessageType> {
        val resultModel = ResultModel<UserModel, MessageType>()
        // The offline lookup is by user name, because only the typed name is known at this point.
        val userModel = UsersDbRepository.getByUser(userName, database!!)
        val userPass = EncryptHelper.getPasswordByCodUser(userModel?.codUser, context)
        if (userModel != null) {
            val userPassRecover = EncryptHelper.getPasswordByCodUser(userModel.codUser, context)
            if (userPassRecover == pass) {
                // Offline session is valid for 15 days after the last online login
                val time = userModel.lastOnlineLoginDate!!.time + 1296000000
                if (time < Date().time) {
                    resultModel.setError(MessageType.USER_SESSION_EXPIRED)
                } else {
                    // Same rule as the plain online path: an Educamos user without a school cannot
                    // log in offline.
                    if (userModel.isUserEducamos && userModel.codSchool == null) {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS)
                    } else {
                        // The user is marked logged in and its pass is set to the typed password
                        // before it is saved back. Analytics run only after a successful offline
                        // login.
                        userModel.isLogged = true
                        userModel.pass = pass
                        UsersDbRepository.save(userModel, database, context)
                        resultModel.setData(userModel)
                        AppConfig.urlApiUser = userModel.urlBase

                        val userType = if (userModel.idRol == 3) "Teacher" else "Student"

                        AnalyticsHelper.setUserProperties(
                            context,
                            userModel.codUser,
                            userModel.codCountry,
                            userModel.isLogged,
                            userType,
                            if (userModel.isUserEducamos) "SM Educamos" else "SM Aprendizaje",
                            userModel.codSchool.toString()
                        )

                        AnalyticsManager.getInstance().trackEvent(
                            context,
                            Event.LOGIN,
                            mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Login.screenName)
                        )
                    }
                }
            } else {
                // On a password mismatch the error depends on the case. An empty user table gives
                // WITHOUT_CONEXION_GENERIC, an empty stored password is reported as an expired
                // session, and anything else is a wrong password.
                if (UsersDbRepository.getAllUsers(database).isEmpty()) {
                    resultModel.setError(MessageType.WITHOUT_CONEXION_GENERIC)
                } else if (userPass.isEmpty()) {
                    resultModel.setError(MessageType.USER_SESSION_EXPIRED)
                } else {
                    resultModel.setError(MessageType.PASS_USER_ERROR_PASS)
                }
            }
        } else {
            resultModel.setError(MessageType.LOGIN_ERROR_USER_NOT_VALID)
        }
        return resultModel
    }

    private fun getError(
        resultApi: ApiResultEntity<UserModel>, userName: String, pass: String
    ): ResultModel<UserModel, MessageType> {
        var resultModel = ResultModel<UserModel, MessageType>()

        // These three response codes send the request to the cached credentials instead of
        // reporting a server error.
        if (resultApi.responseCode == 500 ||
            resultApi.responseCode == 504 ||
            resultApi.responseCode == 0
        ) {
            resultModel = loginActionOffline(userName, pass)
        } else {
            if (resultApi.errorData != null) {
                // The error code arrives as the localizedMessage string of errorData. Unrecognized
                // codes and a missing errorData both become LOGIN_ERROR_USER_NOT_VALID.
                when (resultApi.errorData?.localizedMessage) {
                    "13" -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_13)
                    }

                    "452" -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_USER_INVALID_ACCOUNT)
                    }

                    else -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_USER_NOT_VALID)
                    }
                }
            } else {
                resultModel.setError(MessageType.LOGIN_ERROR_USER_NOT_VALID)
            }
        }

        // The event is tracked on every call, including when the offline fallback succeeds.
        AnalyticsManager.getInstance().trackEvent(
            Event.LOGIN_ERROR,
            mapOf(
                EventParameter.SCREEN_NAME.parameterName to Screens.Login.screenName,
                EventParameter.USER_TYPE.parameterName to "SM Aprendizaje"
            )
        )

        return resultModel
    }

    private fun getErrorEducamos(
        resultApi: ApiResultEntity<UserModel>, userName: String, pass: String
    ): ResultModel<UserModel, MessageType> {
        var resultModel = ResultModel<UserModel, MessageType>()

        if (resultApi.responseCode == 500 || resultApi.responseCode == 504 || resultApi.responseCode == 0) {
            resultModel = loginActionOffline(userName, pass)
        } else {
            if (resultApi.errorData != null) {
                // Codes "1" and "2" also depend on the response code. Code "1" with 401 or 404
                // gives LOGIN_ERROR_UCODE_1_401_404, and with any other code not handled above it
                // gives LOGIN_ERROR_UNKNOW_USER. Code "2" gives the 401 message only for 401 and
                // the 404 message for every other code.
                when (resultApi.errorData?.localizedMessage) {
                    "1" -> {
                        if (resultApi.responseCode == 500) {
                            resultModel.setError(MessageType.LOGIN_ERROR_UCODE_1_500)
                        } else {
                            if (resultApi.responseCode == 401 || resultApi.responseCode == 404) {
                                resultModel.setError(MessageType.LOGIN_ERROR_UCODE_1_401_404)
                            } else {
                                resultModel.setError(MessageType.LOGIN_ERROR_UNKNOW_USER)
                            }
                        }
                    }

                    "2" -> {
                        if (resultApi.responseCode == 401) {
                            resultModel.setError(MessageType.LOGIN_ERROR_UCODE_2_401)
                        } else {
                            resultModel.setError(MessageType.LOGIN_ERROR_UCODE_2_404)
                        }
                    }

                    "5" -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_5)
                    }

                    "7" -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_7)
                    }

                    "9" -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_9)
                    }

                    "10" -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_10)
                    }

                    "11" -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_11)
                    }

                    "13" -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_UCODE_13)
                    }

                    else -> {
                        resultModel.setError(MessageType.LOGIN_ERROR_UNKNOW_USER)
                    }
                }
            } else {
                resultModel.setError(MessageType.LOGIN_ERROR_UNKNOW_USER)
            }
        }

        // Tagged with the Educamos user type, while getError tags the same event with the plain
        // type.
        AnalyticsManager.getInstance().trackEvent(
            Event.LOGIN_ERROR,
            mapOf(
                EventParameter.SCREEN_NAME.parameterName to Screens.Login.screenName,
                EventParameter.USER_TYPE.parameterName to "SM Educamos"
            )
        )

        return resultModel
    }

    /**
     * Asks the API for a string for the given school. Any missing result, whatever its cause, is
     * reported as LOGIN_ERROR_UCODE_5.
     */
    fun saltoEducamos(codSchool: String): ResultModel<String, MessageType> {
        val resultModel = ResultModel<String, MessageType>()
        val resultRefuApi = LoginApiRepository.saltoEducamos(codSchool)

        if (resultRefuApi.resultData != null) {
            resultModel.setData(resultRefuApi.resultData)
        } else {
            resultModel.setError(MessageType.LOGIN_ERROR_UCODE_5)
        }

        return resultModel
    }

    /**
     * True only when the user is already cached and that cached record has no school; false when
     * the user is not stored at all.
     */
    fun showAlertEducamos(codUser: String): Boolean {
        val userByUcode = UsersDbRepository.getByCodUser(codUser, database!!)
        return userByUcode != null && userByUcode.codSchool == null
    }

    /**
     * Returns nothing. It writes the cached user's country code, lowercased with the default
     * locale, and its language into shared preferences under keys taken from string resources,
     * then applies that language as the app locale. An unknown codUser or a null codCountry throws
     * at the !!.
     */
    fun getLanguage(codUser: String) {
        val userEntity = UsersDbRepository.getByCodUser(codUser, database!!)
        SharedPreferenceHelper.setSharedPreferenceString(
            context,
            context.getString(R.string.default_language_piece),
            userEntity?.codCountry!!.lowercase(Locale.getDefault())
        )
        SharedPreferenceHelper.setSharedPreferenceString(
            context, context.getString(R.string.default_language), userEntity?.language
        )

        LanguageHelper.setAppLocale(userEntity!!.language, context)
    }
}
