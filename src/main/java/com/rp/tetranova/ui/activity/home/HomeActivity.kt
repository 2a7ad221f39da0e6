/*
 * Hosts a bottom-navigation screen that swaps dashboard, notification and profile fragments into
 * one container, and starts periodic location reporting through the presenter. onCreate attaches
 * the presenter, builds the location, permission and preference helpers, wires the navigation
 * listener, starts the location stream with the stored user id, then shows the dashboard.
 * onDestroy lets the presenter clear its subscriptions before the activity itself is torn down.
 */
package com.rp.tetranova.ui.activity.home

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.google.android.gms.location.LocationRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.patloew.rxlocation.RxLocation
import com.rp.basefiles.BaseActivity
import com.rp.tetranova.R
import com.rp.tetranova.data.pref.UserPref
import com.rp.tetranova.ui.dialog.location.LocationEnableDialog
import com.rp.tetranova.ui.fragment.dashboard.DashboardFragment
import com.rp.tetranova.ui.fragment.notification.NotificationFragment
import com.rp.tetranova.ui.fragment.profile.ProfileFragment
import com.tbruyelle.rxpermissions2.RxPermissions

class HomeActivity(override val layoutRes: Int= R.layout.activity_home) : BaseActivity(), HomeMVP.IView {

    companion object {
        val TAG: String = HomeActivity::class.java.simpleName
    }

    private val presenter: HomePresenter by lazy {
        HomePresenter()
    }

    private lateinit var rxLocation: RxLocation
    private lateinit var rxPermission: RxPermissions
    private lateinit var userPref: UserPref
    private lateinit var locationManager: LocationManager
    private lateinit var locationEnableDialog: LocationEnableDialog

    /**
     * High-accuracy request for an update every 30000 ms (30 seconds); built lazily, on its first
     * use in onCreate.
     */
    private val locationRequest: LocationRequest by lazy {
        LocationRequest
            .create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(30000)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the location stream starts, because that stream's doFinally reaches back
        // to the view through the presenter.
        presenter.onAttach(this)

        rxLocation = RxLocation(this)
        rxPermission = RxPermissions(this)
        userPref = UserPref(this)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationEnableDialog = LocationEnableDialog()

        // The toolbar title follows the chosen menu item's title; returning true marks that item
        // as selected.
        findViewById<BottomNavigationView>(R.id.bottomNav).setOnNavigationItemSelectedListener {
            findViewById<AppCompatTextView>(R.id.tvTitle).text = it.title
            changePage(it.itemId)
            true
        }

        // Needs rxLocation and rxPermission from the lines above, so it cannot move earlier in
        // onCreate.
        presenter.updateLocationOnCertainInterval(rxLocation, locationRequest, rxPermission, userPref.get("user_id"))
        setUpDashboard()

    }

    /**
     * Runs once from onCreate; navigation taps go through changePage instead.
     */
    private fun setUpDashboard() {
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.dashboard)
        val fm = supportFragmentManager.beginTransaction()
        fm.replace(R.id.container, DashboardFragment())
        fm.commit()

        // GPS is checked only here at start-up, so turning it off later shows no dialog.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationEnableDialog.show(supportFragmentManager, LocationEnableDialog.TAG)
        }
    }

    private fun changePage(itemId: Int) {
        // A null name with the inclusive flag pops every back-stack entry before the new fragment
        // replaces the container.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val fm = supportFragmentManager.beginTransaction()
        // An item id outside these three cases leaves the transaction uncommitted and the current
        // page in place.
        when (itemId) {
            R.id.menu_dashboard -> {
                fm.replace(R.id.container, DashboardFragment())
                fm.commit()
            }
            R.id.menu_notifications -> {
                fm.replace(R.id.container, NotificationFragment())
                fm.commit()
            }
            R.id.menu_profile -> {
                fm.replace(R.id.container, ProfileFragment())
                fm.commit()
            }
        }
    }


    override fun onRefresh() {

    }

    override fun onDestroy() {
        // Disposes the presenter's running location chain before the superclass teardown.
        presenter.onDestroy()
        super.onDestroy()
    }


}
