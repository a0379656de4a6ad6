/*
 * Signs users in through the login API and fetches a school jump link, turning each API reply into
 * an ApiResultEntity for the caller. Every public method uses getApiClient to build a client for
 * AppConfig.urlApiBase, creates a LoginApiInterface from it, runs the call through
 * executeLoginApiQuery, and copies the result into a fresh ApiResultEntity. Both login methods
 * share loginResultEntityToUserModel. It merges the server's reply with the credentials the caller
 * supplied, so the resulting UserModel holds both.
 */
package com.dratalor.aprendizaje.repositories.api

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.helpers.EncryptHelper
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.LoginApiEntity
import com.dratalor.aprendizaje.repositories.api.interfaces.LoginApiInterface

import java.net.URLDecoder
import java.util.Date
import java.util.LinkedHashMap

class LoginApiRepository : BaseApiRepository() {
    companion object {
        /**
         * Standard login. The password goes through EncryptHelper.md5Encrypt before it is sent.
         * The UserModel built on success keeps the password exactly as it was passed in, and its
         * school code is null.
         */
        fun loginAuthenticate(user: String, pass: String): ApiResultEntity<UserModel> {
            val res: ApiResultEntity<UserModel> = ApiResultEntity()
            val api =
                getApiClient(AppConfig.urlApiBase).create(
                    LoginApiInterface::class.java
                )
            val query = executeLoginApiQuery { api.loginAuthenticate(LoginApiEntity.ApiInput(user, EncryptHelper.md5Encrypt(pass))) }
            // The model is built only when the call returned data. Otherwise resultData stays
            // unset, but the error and response code are still copied below.
            if (query.resultData != null) {
                res.resultData = loginResultEntityToUserModel(query.resultData!!, user, pass, null)
            }
            res.errorData = query.errorData
            res.responseCode = query.responseCode
            return res
        }

        /**
         * Educamos login. Unlike loginAuthenticate, the password is sent unchanged and the school
         * code is sent as text, so 305 becomes "305". The Int itself is stored in the resulting
         * UserModel.
         */
        fun loginEducamosAuthenticate(user: String, pass: String, codSchool: Int): ApiResultEntity<UserModel> {
            val res: ApiResultEntity<UserModel> = ApiResultEntity()
            val api =
                getApiClient(AppConfig.urlApiBase).create(
                    LoginApiInterface::class.java
                )
            val query = executeLoginApiQuery { api.loginEducamosAuthenticate(LoginApiEntity.ApiEducamosInput(user, pass, codSchool.toString())) }
            if (query.resultData != null) {
                res.resultData = loginResultEntityToUserModel(query.resultData!!, user, pass, codSchool)
            }
            res.errorData = query.errorData
            res.responseCode = query.responseCode
            return res
        }

        /**
         * Asks the API for a jump URL for a school and returns only its url field. Only the data
         * and the error are copied, so callers get no response code from this method.
         */
        fun saltoEducamos(codSchool: String): ApiResultEntity<String> {
            val res: ApiResultEntity<String> = ApiResultEntity()
            val api =
                getApiClient(AppConfig.urlApiBase).create(
                    LoginApiInterface::class.java
                )

            val fields: MutableMap<String, String> = LinkedHashMap()
            // URLDecoder.decode turns percent escapes and plus signs into characters. A value of
            // "a%2Bb" is sent as "a+b", and "a+b" is sent as "a b". The key has neither, so it
            // passes through unchanged.
            fields[URLDecoder.decode("codSchool", "UTF-8")] = URLDecoder.decode(codSchool, "UTF-8")
            val query = executeLoginApiQuery { api.saltoEducamos(fields) }
            if (query.resultData != null) {
                res.resultData = query.resultData!!.url
            }
            res.errorData = query.errorData
            return res
        }

        /**
         * Maps the server reply and the caller's own user, pass and codSchool onto UserModel's
         * positional constructor. Any change must keep the argument order in step with that
         * constructor.
         */
        private fun loginResultEntityToUserModel(
            loginResult: LoginApiEntity.ApiOutput,
            user: String,
            pass: String,
            codSchool: Int?
        ): UserModel {
            // The timestamp is the moment this mapping runs (a new Date()), not a time sent by the
            // server.
            return UserModel(
                loginResult.codUser,
                loginResult.codCountry,
                loginResult.idRol.toInt(),
                loginResult.isUserEducamos,
                codSchool,
                loginResult.name,
                loginResult.surnames,
                loginResult.jwt,
                loginResult.urlBase,
                loginResult.geographicalArea,
                user,
                pass,
                loginResult.language,
                loginResult.baseDecimal,
                loginResult.numDecimales,
                loginResult.charDecimal,
                Date(),
                true
            )

        }
    }
}
