/*
 * Defines the contract for the assignment screen, where the presenter loads locations, doctors and
 * chemists, updates an assignment's location and submits a report, then reports back through the
 * view's callbacks such as showAssignments, updateAssignment and goBack.
 */
package com.rp.tetranova.ui.activity.assignment

import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import com.rp.basefiles.IBasePresenter
import com.rp.basefiles.IBaseView
import com.rp.tetranova.data.model.Assignment
import com.tbruyelle.rxpermissions2.RxPermissions

interface AssignmentMVP {
    interface IView : IBaseView {
        fun showAssignments(assignments: List<Assignment>)
        fun setLocations(locations: List<String>)
        fun updateAssignment(pos: Int, assignment: Assignment)
        fun onShowProgressDialog()
        fun onHideProgressDialog()
        fun showReportStatusDialog()
        fun goBack()
    }

    interface IPresenter : IBasePresenter<IView> {
        fun getLocations()
        fun getDoctors(userId: String, locationPos: Int)
        fun getChemist(userId: String, locationPos: Int)
        /**
         * The caller supplies the permission and location helpers, and pos with assignment matches
         * the parameters of IView.updateAssignment.
         */
        fun updateLocation(rxPermissions: RxPermissions, rxLocation: RxLocation, locationRequest: LocationRequest, pos: Int, assignment: Assignment, id: String)
        fun submitReport(userId: String, status: String)
    }
}
