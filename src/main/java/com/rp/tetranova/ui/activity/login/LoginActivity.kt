/*
 * Login screen that wires its controls to LoginPresenter and serves as that presenter's view.
 * onCreate builds the progress dialog, attaches the presenter and creates UserPref before any
 * click can reach them. The login button passes the raw email and password text to
 * presenter.login, and the forgot-password dialog calls back through sendForgotPasswordEmail. The
 * presenter then shows and hides the loader, saves the returned user and calls redirectToHomePage.
 * If UserPref already reports a login, the screen redirects straight away.
 */
package com.rp.tetranova.ui.activity.login

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.rp.basefiles.BaseActivity
import com.rp.tetranova.R
import com.rp.tetranova.data.model.User
import com.rp.tetranova.data.pref.UserPref
import com.rp.tetranova.ui.activity.home.HomeActivity
import com.rp.tetranova.ui.activity.register.RegisterActivity
import com.rp.tetranova.ui.dialog.forgot_password.ForgotPasswordDialog
import com.rp.tetranova.ui.dialog.progress_dialog.ProgressDialog
import com.rp.util.intentUtillity.start

class LoginActivity(override val layoutRes: Int = R.layout.activity_login) : BaseActivity(), LoginMVP.IView, ForgotPasswordDialog.OnActionListener {

    companion object {
        val TAG: String = LoginActivity::class.java.simpleName
    }

    private val presenter: LoginPresenter by lazy { LoginPresenter() }
    private lateinit var progressDialog: ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog =ProgressDialog()
        presenter.onAttach(this)
        // Must be assigned before verifyLogin below and before saveToUserPreference, since
        // userPref is lateinit and reading it earlier throws.
        userPref = UserPref(this)
        findViewById<AppCompatTextView>(R.id.tvForgotPassword).setOnClickListener {
            val dialog = ForgotPasswordDialog()
            dialog.show(supportFragmentManager, ForgotPasswordDialog.TAG)
        }
        findViewById<TextView>(R.id.tvOpenSignUp).setOnClickListener { start(RegisterActivity::class.java) }
        findViewById<FloatingActionButton>(R.id.btnRegister).setOnClickListener {
            presenter.login(
                findViewById<TextInputEditText>(R.id.tvEmail).text.toString(),
                findViewById<TextInputEditText>(R.id.tvPassword).text.toString()
            )
        }

        // Runs after the listeners are set, so a user who is already logged in goes to
        // HomeActivity without submitting the form.
        verifyLogin()
    }

    // Skips the login screen when a user is already stored
    private fun verifyLogin() {
        if(userPref.isLoggedIn()){
            redirectToHomePage()
        }
    }
    private lateinit var userPref:UserPref
    override fun onRefresh() {

    }

    override fun sendForgotPasswordEmail(email: String) {
        presenter.forgotPassword(email)
    }

    override fun onShowLoading() {
        progressDialog.show(supportFragmentManager, ProgressDialog.TAG)
    }

    override fun onHideLoading() {
        progressDialog.dismiss()
    }

    override fun saveToUserPreference(user: User) {
        userPref.save(user)
    }

    override fun redirectToHomePage() {
        start(HomeActivity::class.java).finish()
    }

    override fun onDestroy() {
        // The presenter is torn down first so its pending requests are cleared before the activity
        // goes away.
        presenter.onDestroy()
        super.onDestroy()
    }
}
