/*
 * Builds one shared Retrofit service for TertranovaAPI, with an OkHttp client attached. It uses
 * the system property's base URL when that is set, and the default otherwise.
 */
package com.rp.tetranova.data.api

import com.rp.util.retroUtility.createRetroService

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

const val BASE_URL = "https://backend.example/api/"

object RetroService {


    private val okHttpClientInit =
        OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                // Passes each request on unchanged and returns the response as it is.
                override fun intercept(chain: Interceptor.Chain): Response {
                    return chain.proceed(chain.request())
                }
            })
            .build()

    @JvmField
    val API: TertranovaAPI = createRetroService(
        TertranovaAPI::class.java,
        // A setting can point the app at another backend, such as one on this machine.
        System.getProperty("tertranova.baseUrl") ?: BASE_URL,
        okHttpClient = okHttpClientInit
    )

    /**
     * Returns the same instance held in API; Java callers can also read API directly as a field
     * through JvmField.
     */
    fun getAPI() = API
}
