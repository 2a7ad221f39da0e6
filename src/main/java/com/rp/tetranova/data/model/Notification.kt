/*
 * Notification parsed by Gson and made Parcelable through Parcelize, so it can be passed in a
 * Bundle. questionId is the key the adapter uses for comparison.
 */
package com.rp.tetranova.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rp.util.adapter.annotations.ComparableItem

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Notification(

    @SerializedName("q_id")
    @ComparableItem
    val questionId: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("notification")
    val content: String,

    @SerializedName("time")
    val time: String,

    @SerializedName("status")
    val status: Int

) : Parcelable
