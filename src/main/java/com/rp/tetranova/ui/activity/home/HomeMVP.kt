/*
 * Contract between the home screen and its presenter: the view adds nothing to the base view, and
 * the presenter adds one call that starts location reporting.
 */
package com.rp.tetranova.ui.activity.home

import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import com.rp.basefiles.IBasePresenter
import com.rp.basefiles.IBaseView
import com.tbruyelle.rxpermissions2.RxPermissions

interface HomeMVP {

    interface IView : IBaseView {

    }

    interface IPresenter  : IBasePresenter<IView> {
        fun updateLocationOnCertainInterval(rxLocation: RxLocation, locationRequest: LocationRequest, rxPermissions: RxPermissions, userId: String)
    }

}
