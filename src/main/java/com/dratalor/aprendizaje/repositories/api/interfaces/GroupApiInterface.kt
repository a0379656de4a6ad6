/*
 * Retrofit contract that joins a group through a GET on UnirseGrupo, sends its options as encoded
 * query parameters and expects a boolean body.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface GroupApiInterface {

    @GET("UnirseGrupo")
    fun joinGroup(@QueryMap(encoded = false) options: Map<String, String>): Deferred<Boolean>

}
