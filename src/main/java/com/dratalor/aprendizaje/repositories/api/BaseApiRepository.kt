/*
 * Builds Retrofit clients that add optional token and device headers, and runs their Deferred
 * calls to completion on the calling thread, turning success or failure into an ApiResultEntity.
 */
package com.dratalor.aprendizaje.repositories.api

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.google.gson.JsonParser
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The client every *ApiRepository builds its calls on. A call's answer comes back in an
 * ApiResultEntity: the data, or the HTTP status in responseCode and the server's error code
 * (the "code" of an error body, else the status text) as errorData's message. With no answer
 * at all, responseCode stays 0.
 */
abstract class BaseApiRepository {
    companion object {

        fun getApiClient(url: String): Retrofit = getApiClient(url, null)

        fun getApiClient(url: String, jwt: String?): Retrofit = buildClient(url, jwt, null)

        /**
         * Adds a DeviceId header to each request, beside the bearer token when one is given.
         */
        fun getApiClientProduct(url: String, jwt: String?, deviceId: String): Retrofit = buildClient(url, jwt, deviceId)

        fun <T> executeApiQuery(block: () -> Deferred<T>): ApiResultEntity<T> = execute(block)

        fun <T> executeLoginApiQuery(block: () -> Deferred<T>): ApiResultEntity<T> = execute(block)

        private fun buildClient(url: String, jwt: String?, deviceId: String?): Retrofit {
            // Each call builds a new OkHttpClient and Retrofit, so clients share no connections;
            // the connect and read time-outs both take AppConfig.timeOutApiConection seconds.
            val client = OkHttpClient.Builder()
                .connectTimeout(AppConfig.timeOutApiConection, TimeUnit.SECONDS)
                .readTimeout(AppConfig.timeOutApiConection, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    // A header is added only for a non-null value, so a null jwt sends no
                    // Authorization header.
                    jwt?.let { request.header("Authorization", "Bearer $it") }
                    deviceId?.let { request.header("DeviceId", it) }
                    chain.proceed(request.build())
                }
                .build()
            // Gson turns response bodies into objects, and the coroutine adapter lets the
            // interfaces return Deferred, which execute awaits.
            return Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
        }

        private fun <T> execute(block: () -> Deferred<T>): ApiResultEntity<T> {
            val result = ApiResultEntity<T>()
            // runBlocking holds the calling thread until the call ends or times out.
            runBlocking {
                try {
                    result.resultData = block().await()
                    // Any success is recorded as 200, whatever 2xx status came back.
                    result.responseCode = 200
                } catch (e: HttpException) {
                    result.responseCode = e.code()
                    result.errorData = Error(errorCode(e))
                } catch (e: Exception) {
                    // Failures with no HTTP answer, such as a time-out, carry the exception's
                    // message, which may be null.
                    result.errorData = Error(e.message)
                }
            }
            return result
        }

        private fun errorCode(e: HttpException): String {
            val body = e.response()?.errorBody()?.string().orEmpty()
            return try {
                // An error body {"code":"E01"} gives E01; an empty body, a body that isn't an
                // object or one without a code throws here, and the status text from e.message()
                // is used instead.
                JsonParser.parseString(body).asJsonObject.get("code").asString
            } catch (ignored: Exception) {
                e.message()
            }
        }
    }
}
