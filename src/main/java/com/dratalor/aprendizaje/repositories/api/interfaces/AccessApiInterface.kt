/*
 * Retrofit contract that posts a list of access records to SincronizaAccesos and returns the reply
 * as a Deferred for the caller to await.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import com.dratalor.aprendizaje.repositories.api.apiEntities.AccessApiEntity
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface AccessApiInterface {
    @POST("SincronizaAccesos")
    fun accessSync(@Body lstAccesos : List<AccessApiEntity.ApiInput>): Deferred<AccessApiEntity.ApiOutput>

}
