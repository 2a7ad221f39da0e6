/*
 * Login payload with snake_case wire names. Coordinates, device identifiers and the token are all
 * kept as non-null strings.
 */
package com.rp.tetranova.data.model

import com.google.gson.annotations.SerializedName

data class LoginData(

    @SerializedName("id")
    val id: String,

    @SerializedName("device_type")
    val deviceType: String,

    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("firebase_token")
    val firebaseToken: String,

    @SerializedName("latitude")
    val latitude: String,

    @SerializedName("longitude")
    val longitude: String
)
