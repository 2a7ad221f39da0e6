package com.rp.tetranova.data.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every answer but register's; response is false when there is nothing left to do today.
 */
data class Response<T>(

    @SerializedName("isSuccess")
    val isSuccess: Boolean,

    @SerializedName("response")
    val response: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("data")
    val data: T
)
