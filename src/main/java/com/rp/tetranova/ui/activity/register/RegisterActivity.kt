/*
 * Collects the registration form and passes the raw field text to RegisterPresenter, which
 * validates it and calls the API. In onCreate the activity attaches itself as the presenter's
 * view. After that it acts only on the presenter's callbacks: it shows or hides the progress
 * dialog, saves the returned User through UserPref and opens HomeActivity. onDestroy tells the
 * presenter to drop any pending request.
 */
package com.rp.tetranova.ui.activity.register

import android.content.Intent
import android.os.Bundle
import com.rp.basefiles.BaseActivity
import com.rp.tetranova.R
import com.rp.tetranova.data.model.User
import com.rp.tetranova.data.pref.UserPref
import com.rp.tetranova.ui.activity.home.HomeActivity
import com.rp.tetranova.ui.dialog.progress_dialog.ProgressDialog
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity(override val layoutRes: Int = R.layout.activity_register)
    : BaseActivity(), RegisterMVP.IView {

    companion object {
        val TAG: String = RegisterActivity::class.java.simpleName
    }

    private val presenter: RegisterPresenter by lazy { RegisterPresenter() }
    private lateinit var progressDialog: ProgressDialog
    private lateinit var userPref: UserPref

    override fun onRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = ProgressDialog()
        // The view is attached before the click listener is set, so any register call already has
        // a view to call back into.
        presenter.onAttach(this)
        userPref = UserPref(this)

        // The text is passed on unchecked. Every emptiness, format and match check happens in the
        // presenter.
        btnRegister.setOnClickListener {
            val name = etName.text.toString()
            val email = etEmail.text.toString()
            val designation = etDesignation.text.toString()
            val phone = etPhone.text.toString()
            val address = etAddress.text.toString()
            val password = etPassword.text.toString()
            val confirmPassword = etConfirmPassword.text.toString()

            presenter.register(name, email, designation, phone, address, password, confirmPassword)
        }
    }

    override fun onShowLoading() {
        progressDialog.show(supportFragmentManager, ProgressDialog.TAG)
    }

    override fun onHideLoading() {
        progressDialog.dismiss()
    }

    // This is called before redirectToHomePage, so the user is stored before this activity
    // finishes.
    override fun saveToUserPreference(user: User) {
        userPref.save(user)
    }

    override fun redirectToHomePage() {
        // Start home in a fresh task so the back stack is cleared
        startActivity(Intent(this, HomeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    override fun onDestroy() {
        // This runs before super.onDestroy, so any in-flight request is disposed before the
        // activity's own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }
}
