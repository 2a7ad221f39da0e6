/*
 * Gson maps each field from the snake_case JSON key in its SerializedName. Every field is
 * nullable, and the three device fields are var so they can be set after construction.
 */
package com.rp.tetranova.data.model

import com.google.gson.annotations.SerializedName

data class User(

    @SerializedName("user_id")
    val userId: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("phone")
    val phone: String?,

    @SerializedName("device_type")
    var deviceType: String?,

    @SerializedName("device_id")
    var deviceId: String?,

    @SerializedName("firebase_token")
    var firebaseToken: String?,

    @SerializedName("designation")
    val designation: String?,

    @SerializedName("address")
    val address: String?
)
