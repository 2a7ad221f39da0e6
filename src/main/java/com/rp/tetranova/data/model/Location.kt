/*
 * Location option parsed from the JSON keys location_id and location.
 */
package com.rp.tetranova.data.model

import com.google.gson.annotations.SerializedName

data class Location(

    @SerializedName("location_id")
    val id: String,

    @SerializedName("location")
    val location: String
)
