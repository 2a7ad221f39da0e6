// Stand-in for RxLocation, which works only through Google Play services (on no machine here): hands
// on to Android's LocationManager and Geocoder.
package com.patloew.rxlocation

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import io.reactivex.Maybe
import io.reactivex.Observable

class RxLocation(context: Context) {

    private val context = context.applicationContext

    fun location() = LocationUpdates()

    fun geocoding() = Geocoding()

    inner class LocationUpdates {
        /** The GPS provider's fixes at the request's interval, delivered on the main looper until disposed. */
        fun updates(locationRequest: LocationRequest): Observable<Location> = Observable.create { emitter ->
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) = emitter.onNext(location)
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
            }
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, locationRequest.interval, 0f, listener, Looper.getMainLooper()
            )
            emitter.setCancellable { locationManager.removeUpdates(listener) }
        }
    }

    inner class Geocoding {
        /** The first address found at the location; empty where there is none. */
        fun fromLocation(location: Location): Maybe<Address> = Maybe.fromCallable {
            Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        }
    }
}
