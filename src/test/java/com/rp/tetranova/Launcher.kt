package com.rp.tetranova

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import backend.Backend
import com.rp.tetranova.ui.activity.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start, kept out of the default test run: the backend stand-in on a local port with the
 * app pointed at it, then the app as a device runs it from its launcher, and the screen it lands on.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val backend = Backend.start()
        System.setProperty("tertranova.baseUrl", backend.baseUrl)
        println("Backend stand-in at ${backend.baseUrl}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Splash finished: ${splash.isFinishing}")
        println("Screen: ${screen.javaClass.simpleName} \"${screen.title}\"")
        show(screen.window.decorView, "  ")
    }

    private fun show(view: android.view.View, indent: String) {
        if (view.visibility != android.view.View.VISIBLE) return
        when (view) {
            is EditText -> println("$indent[${view.hint}: ${view.text}]")
            is android.widget.TextView -> if (view.text.isNotEmpty()) println("$indent${view.text}")
            is android.view.ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it), indent) }
        }
        if (view !is android.widget.TextView && view.contentDescription != null) println("$indent(${view.contentDescription})")
    }
}
