/*
 * Sends a profile edit to the server with RxJava and reports progress and the result to the
 * attached view. Each request is added to one CompositeDisposable, which onDestroy clears,
 * cancelling any request still running.
 */
package com.rp.tetranova.ui.fragment.profile

import com.rp.basefiles.BasePresenter
import com.rp.tetranova.data.api.RetroService
import com.rp.util.toast.RToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ProfilePresenter : BasePresenter<ProfileMVP.IView>(), ProfileMVP.IPresenter {

    private val compositeDisposable by lazy { CompositeDisposable() }

    override fun onDestroy() {
        // clear, unlike dispose, leaves the container usable, so the presenter can take new
        // requests after it is attached to a new view.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun update(
        id: String,
        name: String,
        email: String,
        designation: String,
        phone: String,
        address: String
    ) {
        val params = hashMapOf(
            "user_id" to id, "name" to name, "email" to email,
            "designation" to designation, "phone" to phone, "address" to address
        )
        // Network work runs on the IO scheduler and results arrive on the main thread; doFinally
        // hides the loading dialog after success, error or cancellation.
        val disposable = RetroService.API.editProfile(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view()?.onShowLoading() }
            .doFinally { view()?.onHideLoading() }
            .subscribe({ response ->
                RToast.Builder.text(response.message).type(0).show()
                // The server message is toasted either way, but the view is updated only on
                // success, and ?. skips the update when no view is attached.
                if (response.isSuccess) {
                    view()?.saveToUserPreference(response.data)
                    view()?.toggleEditState()
                }
            }, { e ->
                e.printStackTrace()
                RToast.Builder.text(e.message ?: "Unexpected error").type(2).show()
            })
        compositeDisposable.add(disposable)
    }

    companion object {
        val TAG: String = ProfilePresenter::class.java.simpleName
    }

}
