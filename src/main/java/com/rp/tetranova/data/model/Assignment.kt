/*
 * Models a doctor or chemist entry. Gson maps the snake_case JSON keys, and the adapter
 * annotations name the fields used for filtering and the id used for comparison.
 */
package com.rp.tetranova.data.model

import com.google.gson.annotations.SerializedName
import com.rp.util.adapter.annotations.ComparableItem
import com.rp.util.adapter.annotations.FilterWith

@FilterWith(values = ["name", "address", "contact", "location"])
data class Assignment(

    @SerializedName("doc_id")
    @ComparableItem
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("degree")
    val degree: String,
    @SerializedName("contact")
    val contact: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("status")
    var status: String
) {
    /**
     * Exact, case-sensitive match, so a category of "Doctor" returns false.
     */
    fun isDoctor() = category == "doctor"
}
