/*
 * Checks login input, sends login and forgot-password requests through RetroService, and reports
 * results by toast or through the attached view. Each request runs on the IO scheduler and
 * delivers on the main thread. It shows the view's loader when subscribed and hides it when
 * finished, and it is kept in a single CompositeDisposable. onDestroy clears that disposable, so
 * requests still in flight are disposed instead of calling back later.
 */
package com.rp.tetranova.ui.activity.login

import android.util.Patterns

import com.rp.basefiles.BasePresenter
import com.rp.tetranova.data.api.RetroService
import com.rp.tetranova.data.model.Response
import com.rp.tetranova.data.model.User
import com.rp.util.toast.RToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenter<LoginMVP.IView>(), LoginMVP.IPresenter {


    /**
     * Created on first use. clear() in onDestroy disposes the held requests but leaves the
     * container usable for new ones.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    companion object {
        val TAG: String = LoginPresenter::class.java.simpleName
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun login(email: String, password: String) {
        when {
            email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                RToast.Builder.text("Please enter a valid email address").type(2).show()
            }
            password.isEmpty() -> {
                RToast.Builder.text("Please enter the password").type(2).show()
            }
            else -> {
                val loginParams = hashMapOf<String, String>().apply {
                    put("user-login", email)
                    put("pass-login", password)
                    put("device_type", "android")
                    put("device_id", "12345")
                    put("firebase_token", "5432345")
                }
                val subscription =
                    RetroService.API.login(loginParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            view()?.onShowLoading()
                        }
                        .doFinally {
                            // Runs after success, error or disposal, so the loader is dismissed
                            // even when onDestroy clears the request.
                            view()?.onHideLoading()
                        }
                        .subscribe(
                            { response: Response<User> ->
                                if (response.isSuccess) {
                                    // The user is saved before redirectToHomePage runs, so the
                                    // stored user is in place when the home screen starts.
                                    view()?.saveToUserPreference(response.data)
                                    view()?.redirectToHomePage()
                                } else {
                                    RToast.Builder.text(response.message).type(2).show()
                                }
                            },
                            { exception: Throwable ->
                                exception.printStackTrace()
                                // Falls back to a fixed text because a Throwable's message may be
                                // null.
                                RToast.Builder.text(exception.message ?: "Unexpected error")
                                    .type(2)
                                    .show()
                            }
                        )
                compositeDisposable.add(subscription)
            }
        }
    }

    override fun forgotPassword(email: String) {
        val subscription =
            RetroService.API.forgotPassword(email).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view()?.onShowLoading()
                }
                .doFinally {
                    view()?.onHideLoading()
                }
                .subscribe(
                    { response: Response<Any> ->
                        RToast.Builder.text(response.message).type(0).show()
                    },
                    { exception: Throwable ->
                        exception.printStackTrace()
                        RToast.Builder.text(exception.message ?: "Unexpected error").type(2).show()
                    }
                )
        compositeDisposable.add(subscription)
    }
}
