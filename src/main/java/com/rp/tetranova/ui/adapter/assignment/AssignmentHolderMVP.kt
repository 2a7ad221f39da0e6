/*
 * Declares the contract for an assignment row. The view exposes one setter per field, and the
 * presenter adds updateLocation to the base adapter presenter for Assignment.
 */
package com.rp.tetranova.ui.adapter.assignment

import com.rp.basefiles.IBaseAdapterPresenter
import com.rp.basefiles.IBaseHolderView
import com.rp.tetranova.data.model.Assignment

interface AssignmentHolderMVP {
    interface IView : IBaseHolderView {
        fun showName(name: String)
        fun showContact(contact: String)
        fun showLocation(location: String)
        fun showVisited(status: Int)
        fun showDegree(degree: String, isDoctor: Boolean)
    }

    interface IPresenter : IBaseAdapterPresenter<Assignment> {
        fun updateLocation(position: Int)
    }
}
