/*
 * Retrofit contract for licenses, with a GET that looks up a license by code and a PUT that
 * accepts it, each using its own input and output entities.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import com.dratalor.aprendizaje.repositories.api.apiEntities.CheckLicenseAcceptApiEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.CheckLicenseApiEntity
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface CheckLicenseApiInterface {
    /**
     * The code is placed in the URL path, so Retrofit percent-encodes characters such as slashes.
     */
    @GET("DetailsLicencia/{licenseCode}")
    fun checkLicenseAsync(@Path("licenseCode") licenseCode : String): Deferred<CheckLicenseApiEntity.ApiOutput>

    /**
     * The acceptance is sent as a JSON body with PUT.
     */
    @PUT("ValidaLicencia")
    fun acceptLicenseAsync(@Body checkLicenseEntity : CheckLicenseAcceptApiEntity.ApiInput): Deferred<CheckLicenseAcceptApiEntity.ApiOutput>
}
