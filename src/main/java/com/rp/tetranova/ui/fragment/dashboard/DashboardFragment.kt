/*
 * Sets up the dashboard screen: a calendar whose day taps act as navigation rather than selection,
 * and two summary tiles built from the same included layout. The calendar gets a custom selection
 * manager, so tapping today's date opens the assignment screen and tapping any other day does
 * nothing. Each tile is filled by looking up its inner views inside its own include, which keeps
 * the shared view IDs from clashing.
 */
package com.rp.tetranova.ui.fragment.dashboard

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.applikeysolutions.cosmocalendar.model.Day
import com.applikeysolutions.cosmocalendar.selection.BaseSelectionManager
import com.applikeysolutions.cosmocalendar.view.CalendarView
import com.dev.rahul.imago.base.BaseFragment
import com.rp.tetranova.R
import com.rp.tetranova.ui.activity.assignment.AssignmentActivity
import com.rp.util.intentUtillity.start

class DashboardFragment(override val layoutRes: Int = R.layout.fragment_dashboard) :
    BaseFragment() {

    override fun onRefresh() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CalendarView>(R.id.calendarView).settingsManager
            .setShowDaysOfWeekTitle(
                false
            )

        // Replacing the selection manager sends every day tap through toggleDay below.
        requireView().findViewById<CalendarView>(R.id.calendarView).selectionManager =
            object : BaseSelectionManager() {
                override fun toggleDay(day: Day) {
                    if (day.isCurrent) {
                        requireActivity().start(AssignmentActivity::class.java)
                    }
                }

                override fun clearSelections() {

                }

                // This always returns false, so the calendar never draws a day as selected and a
                // tap on today leaves no highlight behind.
                override fun isDaySelected(day: Day): Boolean {
                    return false
                }
            }

        // run scopes findViewById to this include, so tvAssignment and tvNumberOfAssignment
        // resolve inside it rather than at the first match in the fragment. The
        // incomplete-assignment tile below reuses the same IDs.
        requireView().findViewById<View>(R.id.includeTotalAssignment).run {
            findViewById<AppCompatTextView>(R.id.tvAssignment).text =
                getString(R.string.total_assignment)
            findViewById<AppCompatTextView>(R.id.tvNumberOfAssignment).setBackgroundResource(
                R.drawable.drawable_circle_green
            )
            findViewById<AppCompatTextView>(R.id.tvNumberOfAssignment).text = "10"
        }

        requireView().findViewById<View>(R.id.includeIncompleteAssignment).run {
            findViewById<AppCompatTextView>(R.id.tvAssignment).text =
                getString(R.string.incomplete_assignment)
            findViewById<AppCompatTextView>(R.id.tvNumberOfAssignment).setBackgroundResource(
                R.drawable.drawable_circle_red
            )
            findViewById<AppCompatTextView>(R.id.tvNumberOfAssignment).text = "7"
        }


    }

    companion object {
        val TAG: String = DashboardFragment::class.java.simpleName
    }
}
