// Stand-in for the maker's retroUtility library (not served): keeps the application for the other
// utilities and builds Retrofit services with Gson and the RxJava 2 call adapter.
package com.rp.util.retroUtility

import android.app.Application
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Declared by the application that the library is initialised with. */
interface IRetroUtility

object RetroUtility {
    lateinit var application: Application
        private set

    fun <A> init(application: A) where A : Application, A : IRetroUtility {
        this.application = application
    }
}

/** Every call runs on the io scheduler, wherever it is subscribed. */
fun <T> createRetroService(service: Class<T>, baseUrl: String, okHttpClient: OkHttpClient = OkHttpClient()): T =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(service)
