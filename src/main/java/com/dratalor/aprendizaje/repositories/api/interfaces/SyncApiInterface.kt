/*
 * Retrofit contract that posts one synchronization input to Sync, and despite the parameter name
 * the body is a single object.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import com.dratalor.aprendizaje.repositories.api.apiEntities.SyncApiEntity
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface SyncApiInterface {

    @POST("Sync")
    fun syncUnit(@Body lstAccesos : SyncApiEntity.ApiInput): Deferred<SyncApiEntity.ApiOutput>
}
