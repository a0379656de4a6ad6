/*
 * Retrofit contract for calls to any address, where each map entry becomes a URL-encoded query
 * parameter.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import com.dratalor.aprendizaje.repositories.api.apiEntities.ExternalApiEntity
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ExternalApiInterface {

    /**
     * The URL given at call time is resolved against the base URL, so a full address replaces it.
     */
    @GET
    fun getUrl(@Url url : String, @QueryMap(encoded = false) options: Map<String, String>): Deferred<ExternalApiEntity.ApiOutput>
}
