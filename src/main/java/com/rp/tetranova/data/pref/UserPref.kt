/*
 * Keeps the signed-in user's details as strings in a private SharedPreferences file named after
 * this class, one key per User field. save writes every field through put, so a null field leaves
 * any earlier stored value in place rather than erasing it. Reads through get return "NA" for any
 * key never written, and clear wipes the whole file at once.
 */
package com.rp.tetranova.data.pref

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import com.rp.tetranova.data.model.User

class UserPref(context: Activity) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE)

    companion object {
        private val TAG = UserPref::class.java.simpleName
        const val USER_ID = "user_id"
        const val NAME = "name"
        const val EMAIL = "email"
        const val PHONE = "phone"
        const val DEVICE_TYPE = "device_type"
        const val DEVICE_ID = "device_id"
        const val FIREBASE_TOKEN = "firebase_token"
        const val DESIGNATION = "designation"
        const val ADDRESS = "address"
    }

    /**
     * Writes are asynchronous via apply; a null value is ignored instead of removing the key.
     */
    fun put(key: String, value: String?) {
        if (value != null)
            sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * Because put never stores null, a missing key yields the "NA" default and the !! does not
     * throw.
     */
    operator fun get(key: String): String {
        return sharedPreferences.getString(key, "NA")!!
    }

    fun save(user: User) {
        put(USER_ID, user.userId)
        put(NAME, user.name)
        put(EMAIL, user.email)
        put(PHONE, user.phone)
        put(DEVICE_TYPE, user.deviceType)
        put(DEVICE_ID, user.deviceId)
        put(FIREBASE_TOKEN, user.firebaseToken)
        put(DESIGNATION, user.designation)
        put(ADDRESS, user.address)
    }

    /**
     * Only the user id key is checked, so a stored id alone counts as logged in.
     */
    fun isLoggedIn():Boolean = sharedPreferences.getString(USER_ID, null) != null

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    override fun toString(): String = sharedPreferences.all.toString()
}
