/*
 * Drives the login, registration, forgot-password and logout screens against the shared test
 * backend, and reads each outcome from the latest toast, the next started activity and what
 * UserPref holds. Registration and login are checked rule by rule: each bad input must toast its
 * message and open nothing, and then a valid submit is tried. The login cases rely on the backend
 * already holding one account whose password and profile the asserts name.
 */
package com.rp.tetranova

import android.content.Intent
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rp.tetranova.data.pref.UserPref
import com.rp.tetranova.ui.activity.home.HomeActivity
import com.rp.tetranova.ui.activity.login.LoginActivity
import com.rp.tetranova.ui.activity.register.RegisterActivity
import com.rp.tetranova.ui.dialog.forgot_password.ForgotPasswordDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AccountTest : JobHarness() {

    private val goodForm = listOf("Asha", "MR", "new@example.com", "9876543210", "Pune", "abcd1234", "abcd1234")
    private val formIds = listOf(R.id.etName, R.id.etDesignation, R.id.etEmail, R.id.etPhone, R.id.etAddress, R.id.etPassword, R.id.etConfirmPassword)

    /**
     * zip pairs each field id with the value at the same index, so form must keep formIds' order:
     * name, designation, email, phone, address, password and confirmation.
     */
    private fun register(activity: RegisterActivity, form: List<String>) {
        formIds.zip(form).forEach { (id, text) -> activity.view<EditText>(id).setText(text) }
        click(activity.view(R.id.btnRegister))
    }

    @Test
    fun registerRulesEachToastTheirMessageAndSendNothing() {
        val activity = launch<RegisterActivity>()
        // Each case changes one field of an otherwise valid form. For the password case the
        // confirmation gets the same short value, so only the length rule fails, while case 6
        // makes just the confirmation differ.
        mapOf(
            0 to ("" to "Please enter your full name"),
            1 to ("" to "Please enter your designation"),
            2 to ("asha@" to "Please enter a valid email address"),
            3 to ("call me" to "Please enter your phone number"),
            4 to ("" to "Please enter your address"),
            5 to ("abcd123" to "Please enter the password. Length should at least 8 character"),
            6 to ("abcd1235" to "Confirm password does not match")
        ).forEach { (field, case) ->
            register(activity, goodForm.toMutableList().apply { set(field, case.first); if (field == 5) set(6, case.first) })
            assertEquals(case.second, toast())
            // started consumes the next started activity, so null here means this case opened
            // nothing.
            assertNull(started(activity))
        }
    }

    @Test
    fun registerStoresUserWithLoginDeviceFieldsAndOpensHomeInFreshTask() {
        val activity = launch<RegisterActivity>()
        // A nanoTime-based email makes this first registration new on a backend shared by every
        // test in the run.
        register(activity, goodForm.toMutableList().apply { set(2, "asha.${System.nanoTime()}@example.com") })
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        // assertEquals on the whole flags value also fails if any other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        assertTrue(activity.isFinishing)
        val pref = UserPref(activity)
        assertEquals("Asha", pref[UserPref.NAME])
        assertEquals("android", pref[UserPref.DEVICE_TYPE])
        assertEquals("12345", pref[UserPref.DEVICE_ID])
        // goodForm's fixed email is registered twice: the first call may or may not create the
        // account, but the second is sure to meet the duplicate.
        register(launch(), goodForm)
        register(launch(), goodForm)
        assertEquals("This email is already registered", toast())
    }

    private fun login(activity: LoginActivity, email: String, password: String) {
        activity.view<EditText>(R.id.tvEmail).setText(email)
        activity.view<EditText>(R.id.tvPassword).setText(password)
        click(activity.view(R.id.btnRegister))
    }

    @Test
    fun loginChecksInputThenServerAndStoresUser() {
        val activity = launch<LoginActivity>()
        login(activity, "asha.example.com", "password123")
        assertEquals("Please enter a valid email address", toast())
        login(activity, "asha@example.com", "")
        assertEquals("Please enter the password", toast())
        login(activity, "asha@example.com", "wrong-one")
        assertEquals("The email or password is not correct", toast())
        // None of the three rejected attempts started an activity.
        assertNull(started(activity))
        login(activity, "asha@example.com", "password123")
        assertEquals(HomeActivity::class.java.name, started(activity))
        assertTrue(activity.isFinishing)
        assertEquals("Asha Rao", UserPref(activity)[UserPref.NAME])
        // The stored user id and name come from the backend's reply for that account.
        assertEquals("1", UserPref(activity)[UserPref.USER_ID])
    }

    @Test
    fun storedUserSkipsLogin() {
        newUser()
        val activity = launch<LoginActivity>()
        assertEquals(HomeActivity::class.java.name, started(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signUpOpensRegister() {
        val activity = launch<LoginActivity>()
        click(activity.view(R.id.tvOpenSignUp))
        assertEquals(RegisterActivity::class.java.name, started(activity))
    }

    @Test
    fun forgotPasswordChecksEmailThenToastsServerAnswer() {
        val activity = launch<LoginActivity>()
        fun submit(email: String) {
            click(activity.view(R.id.tvForgotPassword))
            // Each submit opens a new dialog from the link and finds it by its tag.
            val dialog = activity.dialog(ForgotPasswordDialog.TAG)!!.dialog!!
            dialog.findViewById<EditText>(R.id.etEmail).setText(email)
            click(dialog.findViewById(R.id.btnSubmit))
        }
        submit("asha@")
        assertEquals("Please enter e valid email addess", toast())
        assertTrue(activity.dialog(ForgotPasswordDialog.TAG)!!.dialog!!.isShowing)
        // A rejected email leaves the dialog up, so it is dismissed and the looper idled before
        // the next submit opens another one.
        activity.dialog(ForgotPasswordDialog.TAG)!!.dismiss()
        idle()
        submit("asha@example.com")
        assertNull(activity.dialog(ForgotPasswordDialog.TAG))
        assertEquals("A link to reset your password has been sent to asha@example.com", toast())
        submit("nobody@example.com")
        assertEquals("No account is registered with nobody@example.com", toast())
    }

    @Test
    fun logoutClearsUserAndOpensLogin() {
        newUser()
        val home = launch<HomeActivity>()
        home.view<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.menu_profile
        // Lets the fragment transaction for the profile page run before its logout button is
        // looked up.
        idle()
        click(home.view(R.id.btnLogout))
        assertFalse(UserPref(home).isLoggedIn())
        assertEquals(LoginActivity::class.java.name, started(home))
        assertTrue(home.isFinishing)
    }
}
