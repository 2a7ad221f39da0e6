/*
 * Hands the application to RetroUtility.init in onCreate, which Android runs before any activity
 * starts.
 */
package com.rp.tetranova

import android.app.Application

import com.rp.util.retroUtility.IRetroUtility
import com.rp.util.retroUtility.RetroUtility

class MyApp : Application(), IRetroUtility {

    override fun onCreate() {
        super.onCreate()
        RetroUtility.init(this)
    }

}
