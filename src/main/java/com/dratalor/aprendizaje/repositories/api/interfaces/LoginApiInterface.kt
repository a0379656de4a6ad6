/*
 * Retrofit contract for authentication, with two POST logins that take different input bodies but
 * share one output type.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import com.dratalor.aprendizaje.repositories.api.apiEntities.LoginApiEntity
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface LoginApiInterface {

    @POST("Login")
    fun loginAuthenticate(@Body loginEntity : LoginApiEntity.ApiInput): Deferred<LoginApiEntity.ApiOutput>

    @POST("LoginEducamos")
    fun loginEducamosAuthenticate(@Body loginEntity : LoginApiEntity.ApiEducamosInput): Deferred<LoginApiEntity.ApiOutput>

    /**
     * Unlike the logins, the options go in the query string instead of a JSON body, and the reply
     * is parsed into its own output entity.
     */
    @GET("UrlSchool")
    fun saltoEducamos(@QueryMap(encoded = false) options: Map<String, String>): Deferred<LoginApiEntity.ApiRememberPassEducamosOutput>
}
