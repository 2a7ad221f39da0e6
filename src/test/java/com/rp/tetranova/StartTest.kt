/*
 * Checks with Robolectric that the splash screen starts nothing before about two seconds have
 * passed, then starts LoginActivity when no user was set up, or HomeActivity after newUser() runs,
 * and finishes itself.
 */
package com.rp.tetranova

import com.rp.tetranova.ui.activity.home.HomeActivity
import com.rp.tetranova.ui.activity.login.LoginActivity
import com.rp.tetranova.ui.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : JobHarness() {

    private fun splashLeadsTo(screen: Class<*>) {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling 1900 ms and then 200 ms more brackets the splash delay: nothing may have started
        // by 1900 ms, and the next screen must have started by 2100 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(started(splash))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(screen.name, started(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashLeadsToLoginWithoutStoredUser() = splashLeadsTo(LoginActivity::class.java)

    @Test
    fun splashLeadsToHomeWithStoredUser() {
        newUser()
        splashLeadsTo(HomeActivity::class.java)
    }
}
