/*
 * Shows the splash layout for two seconds, then opens the home screen if the stored user
 * preference reports a logged-in user, or the login screen otherwise, and closes itself. The delay
 * is an Rx timer created in onCreate and disposed in onDestroy.
 */
package com.rp.tetranova.ui.activity.splash

import android.os.Bundle
import com.rp.basefiles.BaseActivity
import com.rp.tetranova.R
import com.rp.tetranova.data.pref.UserPref
import com.rp.tetranova.ui.activity.home.HomeActivity
import com.rp.tetranova.ui.activity.login.LoginActivity
import com.rp.util.intentUtillity.start
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashActivity(override val layoutRes: Int = R.layout.activity_splash) : BaseActivity() {
    companion object {
        val TAG: String = SplashActivity::class.java.simpleName
    }

    private lateinit var userPref: UserPref
    private lateinit var timer: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userPref = UserPref(this)
        // The timer fires on the main thread after 2000 ms, so verifyLogin can start activities
        // directly; the Disposable is kept so onDestroy can cancel it.
        timer = Completable.timer(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                verifyLogin()
            }
    }

    private fun verifyLogin() {
        if (userPref.isLoggedIn())
            start(HomeActivity::class.java)
        else
            start(LoginActivity::class.java)
        // Finishing takes the splash off the back stack, so pressing back on the next screen does
        // not return here.
        finish()
    }

    override fun onDestroy() {
        // Leaving within the delay cancels the timer, so no next screen opens after the user left.
        timer.dispose()
        super.onDestroy()
    }

    override fun onRefresh() {

    }
}
