/*
 * Loads assignments from a remote API, optionally filtered by a location picked from a list loaded
 * earlier, and records the device's geocoded position against one assignment. Each request runs on
 * the IO scheduler and delivers its result to the attached view on the main thread. Every
 * subscription goes into one shared CompositeDisposable, which onDestroy clears. getLocations must
 * succeed before a position passed to getDoctors or getChemist can select a location; until then
 * the filter is sent as an empty id.
 */
package com.rp.tetranova.ui.activity.assignment

import android.Manifest
import android.util.Log

import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import com.rp.basefiles.BasePresenter
import com.rp.tetranova.data.api.RetroService
import com.rp.tetranova.data.model.Assignment
import com.rp.tetranova.data.model.Location
import com.rp.tetranova.data.model.Response
import com.rp.util.toast.RToast
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AssignmentPresenter : BasePresenter<AssignmentMVP.IView>(), AssignmentMVP.IPresenter {
    private val compositeDisposable by lazy { CompositeDisposable() }

    override fun onDestroy() {
        // Clearing disposes pending requests so their callbacks no longer reach the view after
        // destruction, while still letting the container accept new subscriptions.
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Only getLocations assigns this, and it appends the "All" entry with id "-1" last, so
     * positions in the view's list map one-to-one onto this list.
     */
    lateinit var locations: MutableList<Location>

    override fun getDoctors(userId: String, locationPos: Int) {
        // For example, locationPos -1 or locations not yet loaded sends location_id "", and the
        // last position sends "-1". Any other locationPos must be below locations.size.
        val params = hashMapOf(
            "user_id" to userId,
            "location_id" to (if (::locations.isInitialized && locationPos > -1) locations[locationPos].id else "")
        )
        attachSubscriber(RetroService.API.doctors(params))
    }

    override fun getChemist(userId: String, locationPos: Int) {
        val params = hashMapOf(
            "user_id" to userId,
            "location_id" to if (::locations.isInitialized && locationPos > -1) locations[locationPos].id else ""
        )
        attachSubscriber(RetroService.API.chemists(params))
    }

    /**
     * Shared by getDoctors and getChemist. A successful response whose response flag is false
     * opens the report-status dialog, any other success shows data, and a failed response clears
     * the list and shows its message. doFinally hides the loader after success, error or disposal.
     */
    private fun attachSubscriber(apiResponseObserver: Single<Response<List<Assignment>>>) {
        val subscription = apiResponseObserver
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view()?.onShowLoading() }
            .doFinally { view()?.onHideLoading() }
            .subscribe(
                { response ->
                    if (response.isSuccess && !response.response)
                        view()?.showReportStatusDialog()
                    else if (response.isSuccess)
                        view()?.showAssignments(response.data)
                    else {
                        view()?.showAssignments(emptyList())
                        view()?.showSnackBarMessage(response.message)
                    }
                },
                {
                    it.printStackTrace()
                    // Network or parsing errors only toast, leaving the list as it was.
                    RToast.Builder.text(it.message ?: "Unexpected error").type(2).show()
                })

        compositeDisposable.add(subscription)
    }

    /**
     * Permission denial is filtered out, so the chain then ends without a request or a toast.
     * Location updates keep arriving until one geocodes to an address, and take(1) then stops
     * them. The posted coordinates are the address's, not the raw fix's.
     */
    override fun updateLocation(rxPermissions: RxPermissions,rxLocation: RxLocation, locationRequest: LocationRequest, pos:Int, assignment: Assignment, id: String) {
        val subscription = rxPermissions
            .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .filter { it }
            .flatMap { rxLocation.location().updates(locationRequest) }
            .flatMap { rxLocation.geocoding().fromLocation(it).toObservable() }
            .take(1)
            .flatMap {
                Log.i(TAG, "Address: " + it)
                val params = hashMapOf(
                    "user_id" to id,
                    "doc_id" to assignment.id,
                    "latitude" to it.latitude.toString(),
                    "longitude" to it.longitude.toString()
                )

                RetroService.API.updateLocation(params).toObservable()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view()?.onHideLoading() }
            .subscribe(
                {
                    Log.i(TAG, it.toString())
                    if (it.isSuccess)
                        // copy leaves the passed assignment unchanged and gives the view a new one
                        // with status "1" for the same position.
                        view()?.updateAssignment(pos, assignment.copy(status = "1"))
                    else RToast.Builder.text(it.message).type(2).show()
                },
                {
                    it.printStackTrace()
                    RToast.Builder.text(it.message ?: "Unexpected error").type(2).show()
                }
            )

        compositeDisposable.add(subscription)
    }

    override fun getLocations() {
        val subscription = RetroService.API
            .locations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.isSuccess) {
                        // Each successful call replaces the previous list. Because toMutableList
                        // makes a new list, appending does not alter the response data.
                        locations = it.data.toMutableList()
                        // Extra entry standing for "no location filter"
                        locations.add(Location("-1", "All"))
                        // Names go to the view in list order, so an index chosen there indexes
                        // locations directly.
                        view()?.setLocations(locations.map(Location::location).toList())
                    } else RToast.Builder.text(it.message).type(0).show()
                },
                {
                    it.printStackTrace()
                    RToast.Builder.text(it.message ?: "Unexpected error").type(2).show()
                }
            )

        compositeDisposable.add(subscription)
    }

    override fun submitReport(userId: String, status: String) {
        val params = hashMapOf("user_id" to userId, "status" to status)

        val subscription = RetroService
            .API
            .submitReport(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view()?.onShowProgressDialog() }
            .doFinally { view()?.onHideProgressDialog() }
            .subscribe(
                {
                    // The server message is toasted whether or not the report succeeded, but only
                    // success closes the screen.
                    RToast.Builder.text(it.message).type(0).show()
                    if (it.isSuccess) view()?.goBack()
                },
                {
                    it.printStackTrace()
                    RToast.Builder.text(it.message ?: "Unexpected error").type(2).show()
                }
            )
        compositeDisposable.add(subscription)
    }

    companion object {
        val TAG: String = AssignmentPresenter::class.java.simpleName
    }
}
