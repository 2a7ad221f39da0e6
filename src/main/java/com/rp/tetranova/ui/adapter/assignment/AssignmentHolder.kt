/*
 * Renders one assignment row. The presenter pushes name, contact, location, visit status and
 * degree into the show methods, and the visit switch reports a toggle back to the presenter by
 * adapter position.
 */
package com.rp.tetranova.ui.adapter.assignment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.rp.basefiles.BaseHolder
import com.rp.tetranova.R

class AssignmentHolder(itemView: View) :
    BaseHolder<AssignmentHolderMVP.IPresenter>(itemView),
    AssignmentHolderMVP.IView {

    val TAG: String = AssignmentHolder::class.java.simpleName

    override fun showName(name: String) {
        itemView.findViewById<AppCompatTextView>(R.id.tvName).text = name
    }

    override fun showContact(contact: String) {
        itemView.findViewById<AppCompatTextView>(R.id.tvPhone).text = contact
    }

    override fun showLocation(location: String) {
        itemView.findViewById<AppCompatTextView>(R.id.tvAddress).text = location
    }

    override fun showVisited(status: Int) {
        // Only a status of exactly 1 counts as visited; 0 or any other value shows Not Visited.
        val isVisited = status == 1
        itemView.findViewById<AppCompatTextView>(R.id.tvVisited).apply {
            text = if (isVisited) "Visited" else "Not Visited"
        }
        itemView.findViewById<SwitchCompat>(R.id.switchVisited).isChecked = isVisited
        // A visited row shows the switch checked and disabled, so the UI can move a row from not
        // visited to visited but not back.
        itemView.findViewById<SwitchCompat>(R.id.switchVisited).isEnabled = !isVisited
        // Each showVisited call sets a new listener, replacing the one from this recycled view's
        // previous bind.
        itemView.findViewById<SwitchCompat>(R.id.switchVisited).setOnClickListener {
            // adapterPosition is read at click time, not captured at bind, so it matches the row's
            // current place in the list.
            val assignment = presenter.getFrom(adapterPosition)!!
            // The switch's new checked state is written into the model as the string 1 or 0 before
            // the presenter forwards it.
            assignment.status = if ((it as SwitchCompat).isChecked) "1" else "0"
            itemView.findViewById<AppCompatTextView>(R.id.tvVisited).apply {
                text = "Visited"
            }
            presenter.updateLocation(adapterPosition)
        }
    }

    override fun showDegree(degree: String, isDoctor: Boolean) {
        itemView.findViewById<AppCompatTextView>(R.id.tvDegree).apply {
            text = degree
            // GONE hides the degree line for non-doctors without leaving empty space.
            visibility = if (isDoctor) View.VISIBLE else View.GONE
        }
    }
}
