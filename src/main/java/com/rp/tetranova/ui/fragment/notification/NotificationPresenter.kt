/*
 * Fetches notifications through RetroService on the io scheduler and delivers them to the attached
 * view on the main thread. A loading indicator is shown on subscribe and hidden when the stream
 * ends. A failed response or an error shows a toast instead of a list. Every subscription goes
 * into compositeDisposable, which onDestroy clears so late results are dropped.
 */
package com.rp.tetranova.ui.fragment.notification

import com.rp.basefiles.BasePresenter
import com.rp.tetranova.data.api.RetroService
import com.rp.util.toast.RToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NotificationPresenter : BasePresenter<NotificationMVP.IView>(),
    NotificationMVP.IPresenter {

    companion object {
        val TAG: String = NotificationPresenter::class.java.simpleName
    }

    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onDestroy() {
        // The disposables are cleared before the base teardown, so no callback runs after the view
        // is detached.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun getNotification() {

        compositeDisposable.add(
            RetroService.API.notifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // view() may be null once detached, so each view call is null-safe.
                    view()?.onShowLoading()
                }
                .doFinally {
                    // doFinally runs after success, error or disposal, so the loading indicator is
                    // hidden in every case.
                    view()?.onHideLoading()
                }
                .subscribe({ response ->
                    if (response.isSuccess) {
                        view()?.showNotificationList(response.data)
                    } else {
                        // A response flagged unsuccessful shows its message with toast type 0;
                        // thrown errors use type 2 below.
                        RToast.Builder.text(response.message).type(0).show()
                    }
                },
                    { error ->
                        error.printStackTrace()
                        RToast.Builder.text(error.message ?: "Unexpected error")
                            .type(2).show()
                    })
        )

    }

}
