/*
 * Gson-mapped reply to registration: success flag, message, the new user's profile and login data.
 */
package com.rp.tetranova.data.model

import com.google.gson.annotations.SerializedName

data class Register(

    @SerializedName("isSuccess")
    val isSuccess: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("profileData")
    val profileData: User,

    @SerializedName("loginData")
    val loginData: LoginData
)
