/*
 * Turns a location-permission grant into a stream of geocoded positions sent to the server for one
 * user. updateLocationOnCertainInterval builds that chain and adds its subscription to a shared
 * set; onDestroy clears the set, ending any chain still running.
 */
package com.rp.tetranova.ui.activity.home

import android.Manifest
import android.util.Log
import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import com.rp.basefiles.BasePresenter
import com.rp.tetranova.data.api.RetroService
import com.rp.util.toast.RToast
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomePresenter : BasePresenter<HomeMVP.IView>(), HomeMVP.IPresenter {

    companion object {
        val TAG: String = HomePresenter::class.java.simpleName
    }

    /**
     * Holds every chain's subscription; clear() disposes them but keeps the set usable.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }


    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun updateLocationOnCertainInterval(
        rxLocation: RxLocation,
        locationRequest: LocationRequest, rxPermissions: RxPermissions,
        userId: String
    ) {
        // RxPermissions emits true only when both permissions are granted; a false is filtered
        // out, so nothing further runs.
        val disposable = rxPermissions
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .filter { granted -> granted }
            .flatMap {
                // Each update starts a geocode, and each address one API call; flatMap lets these
                // overlap.
                rxLocation.location().updates(locationRequest)
            }
            .flatMap { location ->
                rxLocation.geocoding().fromLocation(location).toObservable()
            }
            .flatMap { address ->
                Log.i(TAG, "Address: $address")
                // The coordinates sent are the geocoded address's, not the raw fix.
                val map = hashMapOf(
                    "user_id" to userId,
                    "latitude" to address.latitude.toString(),
                    "longitude" to address.longitude.toString()
                )
                RetroService.API.updateUserLocation(map).toObservable()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs on completion, error or disposal; view() can be null once detached.
                view()?.onHideLoading()
            }
            .subscribe(
                {
                    Log.i(TAG, it.toString())
                }, {
                    it.printStackTrace()
                    // Any error ends the whole chain with no retry, so reporting stops until the
                    // method is called again.
                    RToast.Builder
                        .text(it.message ?: "Unexpected error")
                        .type(2)
                        .show()
                }
            )

        compositeDisposable.add(disposable)
    }
}
