/*
 * Exercises the home screen: bottom navigation and its titles, the GPS prompt, location reports,
 * the dashboard calendar, notifications with their detail page, and profile editing. page()
 * selects a tab by setting selectedItemId and then idles so the fragment transaction runs; shown()
 * reads whatever fragment fills R.id.container. Each test starts with newUser so the home screen
 * has a stored user.
 */
package com.rp.tetranova

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.applikeysolutions.cosmocalendar.view.CalendarView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rp.tetranova.data.pref.UserPref
import com.rp.tetranova.ui.activity.assignment.AssignmentActivity
import com.rp.tetranova.ui.activity.home.HomeActivity
import com.rp.tetranova.ui.dialog.location.LocationEnableDialog
import com.rp.tetranova.ui.fragment.dashboard.DashboardFragment
import com.rp.tetranova.ui.fragment.notification.NotificationFragment
import com.rp.tetranova.ui.fragment.notification_details.NotificationDetailsFragment
import com.rp.tetranova.ui.fragment.profile.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

class HomeTest : JobHarness() {

    private fun HomeActivity.page(item: Int) {
        view<BottomNavigationView>(R.id.bottomNav).selectedItemId = item
        idle()
    }

    private fun HomeActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    private fun HomeActivity.title() = view<TextView>(R.id.tvTitle).text.toString()

    @Test
    fun bottomNavigationShowsEachPageUnderItsTitle() {
        newUser()
        // GPS is on, so no LocationEnableDialog is expected at launch.
        locationOn(true)
        val home = launch<HomeActivity>()
        assertTrue(home.shown() is DashboardFragment)
        assertEquals("Dashboard", home.title())
        assertNull(home.dialog(LocationEnableDialog.TAG))
        home.page(R.id.menu_notifications)
        assertTrue(home.shown() is NotificationFragment)
        assertEquals("Notifications", home.title())
        home.page(R.id.menu_profile)
        assertTrue(home.shown() is ProfileFragment)
        assertEquals("Profile", home.title())
        home.page(R.id.menu_dashboard)
        assertTrue(home.shown() is DashboardFragment)
    }

    @Test
    fun gpsOffShowsLocationEnableDialog() {
        newUser()
        // With the GPS provider disabled, launching home by itself must show LocationEnableDialog.
        locationOn(false)
        assertNotNull(launch<HomeActivity>().dialog(LocationEnableDialog.TAG))
    }

    @Test
    fun eachLocationFixIsGeocodedAndSentForTheUser() {
        val user = newUser()
        locationOn(true)
        launch<HomeActivity>()
        fix(18.52, 73.85)
        // positions is keyed by user id, and its value is compared as a pair of strings.
        assertEquals("18.52" to "73.85", backend.positions[user.userId])
        // Moves the main looper clock 30 seconds before the second fix, whose coordinates must
        // then replace the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        fix(18.6, 73.9)
        assertEquals("18.6" to "73.9", backend.positions[user.userId])
    }

    @Test
    fun dashboardOpensAssignmentsOnlyForToday() {
        newUser()
        val home = launch<HomeActivity>()
        val dashboard = home.shown()!!.requireView()
        // Any all-digit text, whatever the count's value, becomes empty, so only the layout is
        // checked. For example, 12 and Total Assignment map to an empty string and Total
        // Assignment.
        assertEquals(listOf("", "Total Assignment"), texts(dashboard.findViewById(R.id.includeTotalAssignment)).map { if (it.all(Char::isDigit)) "" else it })
        assertEquals("Incomplete Assignment", dashboard.findViewById<View>(R.id.includeIncompleteAssignment).findViewById<TextView>(R.id.tvAssignment).text)
        val calendar = dashboard.findViewById<CalendarView>(R.id.calendarView)
        // Takes the first touchable TextView showing that day number.
        fun day(date: Int) = calendar.touchables.first { it is TextView && it.text == date.toString() }
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Picks a day other than today: day 1, or day 2 when today is the 1st.
        click(day(if (today == 1) 2 else 1))
        assertNull(started(home))
        // Today's date opens AssignmentActivity.
        click(day(today))
        assertEquals(AssignmentActivity::class.java.name, started(home))
    }

    @Test
    fun notificationsListAndOpenDetailsThenBack() {
        newUser()
        val home = launch<HomeActivity>()
        home.page(R.id.menu_notifications)
        val list = home.view<RecyclerView>(R.id.recyclerNotifications)
        // The backend supplies three notifications. Row 1 is the second one, checked by its title,
        // body and date.
        assertEquals(3, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("New product launch", "Please present the new syrup to every doctor you meet this week.", "10 Dec 2026"), texts(row))
        click(row.findViewById(R.id.llNotification))
        val details = home.shown() as NotificationDetailsFragment
        // The detail page must show the same three texts as the tapped row.
        assertEquals(texts(row), texts(details.requireView()))
        // Back pops the details fragment, and after idle the list is shown again.
        home.onBackPressed()
        idle()
        assertTrue(home.shown() is NotificationFragment)
    }

    @Test
    fun profileEditsAndSavesTheUser() {
        val user = newUser()
        val home = launch<HomeActivity>()
        home.page(R.id.menu_profile)
        val name = home.view<EditText>(R.id.etName)
        val save = home.view<View>(R.id.btnSave)
        assertEquals(user.name, home.view<TextView>(R.id.tvName).text.toString())
        assertEquals(user.email, home.view<EditText>(R.id.etEmail).text.toString())
        // Fields start read-only. btnEditProfile toggles edit mode, which enables them and shows
        // btnSave, and a second press reverts both.
        assertFalse(name.isEnabled)
        click(home.view(R.id.btnEditProfile))
        assertTrue(name.isEnabled && save.visibility == View.VISIBLE)
        click(home.view(R.id.btnEditProfile))
        assertFalse(name.isEnabled || save.visibility == View.VISIBLE)

        click(home.view(R.id.btnEditProfile))
        // An email that another account already uses is rejected, and the form stays in edit mode.
        home.view<EditText>(R.id.etEmail).setText("asha@example.com")
        click(save)
        assertEquals("This email is already registered", toast())
        assertTrue(name.isEnabled)

        // Restoring the user's own email lets the rename through; the header, UserPref and edit
        // mode all follow the saved reply.
        home.view<EditText>(R.id.etEmail).setText(user.email)
        name.setText("Renamed Rep")
        click(save)
        assertEquals("Profile updated successfully", toast())
        assertEquals("Renamed Rep", home.view<TextView>(R.id.tvName).text.toString())
        assertEquals("Renamed Rep", UserPref(home)[UserPref.NAME])
        assertFalse(name.isEnabled || save.visibility == View.VISIBLE)
        click(home.view(R.id.btnEditProfile))
        assertTrue(name.isEnabled)

        name.setText("Left Before Reply")
        // performClick without idle leaves the save reply pending while the tab changes and the
        // profile fragment is replaced.
        save.performClick()
        home.view<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.menu_dashboard
        home.supportFragmentManager.executePendingTransactions()
        idle()
        assertTrue(home.shown() is DashboardFragment)
        // The reply that arrives after the page is gone must not crash, which the harness checks
        // after the test, and must not store the new name.
        assertEquals("Renamed Rep", UserPref(home)[UserPref.NAME])
    }
}
