/*
 * Binds Assignment items to row views and forwards a visit toggle to the OnAdapterClickListener
 * supplied by the owner.
 */
package com.rp.tetranova.ui.adapter.assignment

import com.rp.basefiles.BaseAdapterPresenter
import com.rp.tetranova.data.model.Assignment
import com.rp.tetranova.util.OnAdapterClickListener

class AssignmentHolderPresenter(private val onAdapterClickListener: OnAdapterClickListener<Assignment>) :
    BaseAdapterPresenter<AssignmentHolderMVP.IView, Assignment>(),
    AssignmentHolderMVP.IPresenter {

    override fun onBind(position: Int) {
        val assignment = getFrom(position)
        // Nothing is drawn if the view is gone or getFrom returns null for the position.
        view()?.let { view ->
            assignment?.run {
                view.showName(name)
                view.showContact(contact)
                view.showLocation(location)
                // status is held as text, so toInt throws NumberFormatException on non-numeric
                // content.
                view.showVisited(status.toInt())
                view.showDegree(degree, isDoctor())
            }
        }
    }

    /**
     * The partial update treats the payload as the changed Assignment and refreshes only the visit
     * status, leaving the other fields as bound.
     */
    override fun onBind(position: Int, payloads: Any) {
        val assignment = payloads as Assignment
        view()?.run {
            showVisited(assignment.status.toInt())
        }
    }

    override fun updateLocation(position: Int) {
        // Hands the listener the position and the item getFrom returns for it.
        onAdapterClickListener.onClick(position, getFrom(position)!!)
    }
}
