/*
 * Declares the backend calls as Retrofit endpoints, each returning an RxJava Single that emits one
 * parsed body or an error. Most calls are form-encoded POSTs that take a field map built by the
 * caller, so the caller sets the form field names. The two GET calls take no parameters. Every
 * reply except register comes wrapped in the Response type.
 */
package com.rp.tetranova.data.api

import com.rp.tetranova.data.model.Assignment
import com.rp.tetranova.data.model.Location
import com.rp.tetranova.data.model.Notification
import com.rp.tetranova.data.model.Register
import com.rp.tetranova.data.model.Response
import com.rp.tetranova.data.model.User

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface TertranovaAPI {

    /**
     * Each map entry becomes one form field; Retrofit requires FormUrlEncoded for FieldMap
     * parameters.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(@FieldMap queryMap: Map<String, String>): Single<Register>

    @FormUrlEncoded
    @POST("user/login")
    fun login(@FieldMap queryMap: Map<String, String>): Single<Response<User>>

    /**
     * Sends only the email field, and the reply's payload type is left as Any.
     */
    @FormUrlEncoded
    @POST("user/forgot_password")
    fun forgotPassword(@Field("email") email: String): Single<Response<Any>>

    @FormUrlEncoded
    @POST("user/latlong_update")
    fun updateUserLocation(@FieldMap queryMap: Map<String, String>): Single<Response<Any>>

    @FormUrlEncoded
    @POST("home/chemists")
    fun chemists(@FieldMap queryMap: Map<String, String>): Single<Response<List<Assignment>>>

    @FormUrlEncoded
    @POST("home/doctors")
    fun doctors(@FieldMap queryMap: Map<String, String>): Single<Response<List<Assignment>>>

    @GET("home/location")
    fun locations(): Single<Response<List<Location>>>

    @GET("notification/notification_list")
    fun notifications(): Single<Response<List<Notification>>>

    /**
     * A separate endpoint from updateUserLocation, although both post a field map and return
     * Response<Any>.
     */
    @FormUrlEncoded
    @POST("user/latlong")
    fun updateLocation(@FieldMap queryMap: Map<String, String>): Single<Response<Any>>

    @FormUrlEncoded
    @POST("user/edit_user")
    fun editProfile(@FieldMap queryMap: Map<String, String>): Single<Response<User>>

    @FormUrlEncoded
    @POST("user/report")
    fun submitReport(@FieldMap queryMap: Map<String, String>): Single<Response<Any>>

}
