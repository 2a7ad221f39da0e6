// Stand-in for RxPermissions (not served): asks Android for permissions through a headless fragment.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RxPermissions(activity: FragmentActivity) {

    private val fragment = activity.supportFragmentManager.findFragmentByTag(TAG) as PermissionsFragment?
        ?: PermissionsFragment().also { activity.supportFragmentManager.beginTransaction().add(it, TAG).commitNow() }

    /** Emits whether all [permissions] are granted, asking the system first when they aren't. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        // With no permissions at all this stub emits true, whereas RxPermissions throws an
        // IllegalArgumentException when asked for none.
        if (permissions.all { ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED })
            Observable.just(true)
        else fragment.request(arrayOf(*permissions))
    }

    class PermissionsFragment : Fragment() {
        private val results = PublishSubject.create<Boolean>()

        fun request(permissions: Array<String>): Observable<Boolean> =
            results.take(1).doOnSubscribe { requestPermissions(permissions, REQUEST_CODE) }
                .subscribeOn(AndroidSchedulers.mainThread())

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE)
                results.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}
