/*
 * Retrofit contract that fetches packages from URLs given at call time.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ProductPackageApiInterface {
    @GET
    fun getPackageUserAsync(@Url url : String): Deferred<ResponseBody>

    @Streaming
    @GET
    fun getZipPackage(@Url url : String): Call<ResponseBody>
}
