/*
 * Gives every test one backend, started once and shared by all test classes through the
 * companion's lazy property, and makes RxJava io work run at once on the calling thread. Tests
 * then drive activities through small helpers. launch and click idle the main looper one second
 * after acting, and toast and started read what the last action produced. newUser, locationOn and
 * fix set up an account, the GPS state and a position.
 */
package com.rp.tetranova

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.rp.tetranova.data.api.RetroService
import com.rp.tetranova.data.model.User
import com.rp.tetranova.data.pref.UserPref
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** Runs the app's jobs against one backend stand-in, with network calls made on the spot. */
@RunWith(RobolectricTestRunner::class)
abstract class JobHarness {

    companion object {
        /**
         * Starts at most once; the system property carries its base URL.
         */
        val backend: Backend by lazy { Backend.start().also { System.setProperty("tertranova.baseUrl", it.baseUrl) } }
        /**
         * Counts the users made in this run; together with nanoTime it keeps each generated email
         * distinct.
         */
        private var users = 0
    }

    /** Errors that RxJava could deliver nowhere, which crash the app on a device. */
    private val crashes = mutableListOf<Throwable>()

    @Before
    fun runNetworkOnTheSpot() {
        // trampoline runs io-scheduled work at once on the calling thread, so network work
        // finishes without waiting on background threads.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setErrorHandler { crashes += it }
        // Reading backend forces the lazy start before any test code runs.
        backend
    }

    @After
    fun nothingCrashed() = assertEquals(emptyList<Throwable>(), crashes)

    val context: Context get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * setup creates, starts, resumes and shows the activity; idle then runs what it posted.
     */
    inline fun <reified A : Activity> launch(): A = Robolectric.buildActivity(A::class.java).setup().get().also { idle() }

    fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** A new user registered with the backend; stored as the logged-in user unless [store] is false. */
    fun newUser(store: Boolean = true): User {
        val email = "rep${++users}.${System.nanoTime()}@example.com"
        val user = RetroService.API.register(mapOf("name" to "Rep $users", "designation" to "MR", "email" to email,
            "phone" to "9800000000", "address" to "1 Main Road", "password" to "secret123")).blockingGet().profileData
        // The activity is built but never set up, and serves only as a Context for UserPref.
        if (store) UserPref(Robolectric.buildActivity(Activity::class.java).get()).save(user)
        return user
    }

    fun locationOn(on: Boolean) {
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        // Permissions are granted in both cases, so on=false tests only the disabled provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun fix(latitude: Double, longitude: Double) {
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = 1
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        idle()
    }

    fun <V : View> Activity.view(id: Int): V = findViewById(id)

    fun FragmentActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * Walks the tree depth first in child order; EditText and Button count as TextView.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Geocodes each fix to an address at the same place. */
@Implements(Geocoder::class)
class GeocoderShadow {
    /**
     * maxResults is ignored; the method returns one Address at the same coordinates, with its
     * locality set.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { this.latitude = latitude; this.longitude = longitude; locality = "Pune" })
}
