/*
 * Validates the registration form and, only if every check passes, posts the fields to
 * RetroService.API.register on an IO thread. Results come back on the main thread. On success, the
 * profile User gets the login data's device details, the view saves it and then navigates home;
 * otherwise a toast shows the message. Each request's Disposable goes into a shared
 * CompositeDisposable that onDestroy clears.
 */
package com.rp.tetranova.ui.activity.register

import android.util.Patterns
import com.rp.basefiles.BasePresenter
import com.rp.tetranova.data.api.RetroService
import com.rp.util.toast.RToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RegisterPresenter : BasePresenter<RegisterMVP.IView>(), RegisterMVP.IPresenter {

    companion object {
        val TAG: String = RegisterPresenter::class.java.simpleName
    }

    /**
     * Holds the register subscriptions. clear disposes them but leaves the container usable for
     * later requests.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun register(
        name: String,
        email: String,
        designation: String,
        phone: String,
        address: String,
        password: String,
        confirmPassword: String
    ) {
        // The checks run in the listed order, and only the first failing one shows a toast and
        // returns. For example, the password "abc1234" (7 characters) stops at the length rule, so
        // a confirm mismatch is never reported.
        when {
            name.isEmpty() -> {
                RToast.Builder.text("Please enter your full name").type(2).show()
                return
            }
            designation.isEmpty() -> {
                RToast.Builder.text("Please enter your designation").type(2).show()
                return
            }
            email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                RToast.Builder.text("Please enter a valid email address").type(2).show()
                return
            }
            phone.isEmpty() || !Patterns.PHONE.matcher(phone).matches() -> {
                RToast.Builder.text("Please enter your phone number").type(2).show()
                return
            }
            address.isEmpty() -> {
                RToast.Builder.text("Please enter your address").type(2).show()
                return
            }
            // Eight characters is the minimum: "abcdefgh" passes and "abcdefg" fails.
            password.isEmpty() || password.length < 8 -> {
                RToast.Builder.text("Please enter the password. Length should at least 8 character").type(2).show()
                return
            }
            // The comparison is exact and case-sensitive, so "abcdefgh" against "abcdefgH" fails
            // here.
            password != confirmPassword -> {
                RToast.Builder.text("Confirm password does not match").type(2).show()
                return
            }
        }

        val subscription: Disposable = RetroService.API.register(
            hashMapOf(
                "name" to name,
                "designation" to designation,
                "email" to email,
                "phone" to phone,
                "address" to address,
                "password" to password,
                "device_type" to "android",
                "device_id" to "12345",
                "firebase_token" to "5432345"
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // This runs when subscribe is called, on the caller's thread, so the dialog
                // appears as soon as the request starts.
                view()?.onShowLoading()
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so the dialog is hidden on
                // every path.
                view()?.onHideLoading()
            }
            .subscribe({
                if (it.isSuccess) {
                    val user = it.profileData
                    val loginData = it.loginData
                    // The device fields are copied from the login data onto the profile User
                    // before it is saved.
                    user.firebaseToken = loginData.firebaseToken
                    user.deviceId = loginData.deviceId
                    user.deviceType = loginData.deviceType
                    view()?.saveToUserPreference(user)
                    view()?.redirectToHomePage()
                } else {
                    RToast.Builder.text(it.message).type(2).show()
                }
            }, {
                // Errors from the request land here. A throwable without a message falls back to a
                // generic toast.
                it.printStackTrace()
                RToast.Builder.text(it.message ?: "Unexpected error").type(2).show()
            })
        // Adding the subscription here lets onDestroy dispose the request if the screen goes away
        // before it completes.
        compositeDisposable.add(subscription)
    }
}
