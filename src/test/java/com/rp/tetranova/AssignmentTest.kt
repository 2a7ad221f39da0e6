/*
 * Checks the assignment list screen: the doctor and chemist tabs, the location filter dialog, text
 * search, marking a row visited and submitting the day's report. The row helpers read the
 * RecyclerView through its bound view holders, so names() expects every row up to itemCount to
 * have one. One test drives AssignmentHolderPresenter directly. It shows that search reads only
 * some fields and that a row edit made while filtered survives clearing the filter.
 */
package com.rp.tetranova

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.rp.tetranova.data.model.Assignment
import com.rp.tetranova.ui.activity.assignment.AssignmentActivity
import com.rp.tetranova.ui.adapter.assignment.AssignmentHolderPresenter
import com.rp.tetranova.ui.dialog.confirm_visit.ConfirmVisitDialog
import com.rp.tetranova.ui.dialog.location.LocationSelectionDialog
import com.rp.tetranova.ui.dialog.report_message.ReportStatusDialog
import com.rp.tetranova.ui.dialog.submit_report.SubmitReportDialog
import com.rp.tetranova.util.OnAdapterClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AssignmentTest : JobHarness() {

    private val doctors = listOf("Dr. Meera Joshi", "Dr. Vikram Patil", "Dr. Sana Shaikh", "Dr. Rohan Kulkarni")

    /**
     * findViewHolderForAdapterPosition returns null for a row without a bound holder, and the !!
     * turns that into a failure.
     */
    private fun AssignmentActivity.row(pos: Int) =
        view<RecyclerView>(R.id.recyclerAssignment).findViewHolderForAdapterPosition(pos)!!.itemView

    private fun AssignmentActivity.names() = (0 until view<RecyclerView>(R.id.recyclerAssignment).adapter!!.itemCount)
        .map { row(it).findViewById<TextView>(R.id.tvName).text.toString() }

    private fun AssignmentActivity.visited(pos: Int) = row(pos).findViewById<TextView>(R.id.tvVisited).text.toString()

    /**
     * Toggling the row's switch opens ConfirmVisitDialog; button picks btnYes or btnNo in it.
     */
    private fun AssignmentActivity.answerVisit(pos: Int, button: Int) {
        click(row(pos).findViewById(R.id.switchVisited))
        click(dialog(ConfirmVisitDialog.TAG)!!.dialog!!.findViewById(button))
    }

    @Test
    fun listsByTabLocationAndSearch() {
        newUser()
        val activity = launch<AssignmentActivity>()
        assertEquals(doctors, activity.names())
        click(activity.view(R.id.btnChemist))
        assertEquals(listOf("Shree Medicals", "Aundh Pharmacy", "Wellness Chemists"), activity.names())

        // pos indexes the four dialog options, where 3 is the last one, All.
        fun chooseLocation(pos: Int) {
            click(activity.view(R.id.fabFilter))
            val list = (activity.dialog(LocationSelectionDialog.TAG)!!.dialog as AlertDialog).listView
            assertEquals(listOf("Kothrud", "Aundh", "Baner", "All"), (0 until list.count).map { list.getItemAtPosition(it) })
            list.performItemClick(null, pos, pos.toLong())
            idle()
        }
        // Position 1 keeps one chemist, and All (3) brings all three back.
        chooseLocation(1)
        assertEquals(listOf("Aundh Pharmacy"), activity.names())
        chooseLocation(3)
        assertEquals(3, activity.names().size)

        click(activity.view(R.id.btnDoctor))
        assertEquals(doctors, activity.names())
        val search = activity.view<EditText>(R.id.etSearch)
        // Each query matches one doctor through a different piece of its data and is typed in
        // lower case, so matching must ignore case; empty text restores the full list.
        mapOf("aundh" to listOf("Dr. Vikram Patil"), "9822000004" to listOf("Dr. Rohan Kulkarni"),
            "baner road" to listOf("Dr. Sana Shaikh"), "meera" to listOf("Dr. Meera Joshi"), "" to doctors
        ).forEach { (text, names) ->
            search.setText(text)
            // idle runs posted work so the filtered rows are laid out before names() reads them.
            idle()
            assertEquals(names, activity.names())
        }
    }

    @Test
    fun locationFilterOutlivesRecreation() {
        newUser()
        val controller = Robolectric.buildActivity(AssignmentActivity::class.java).setup()
        idle()
        click(controller.get().view(R.id.fabFilter))
        // The dialog is opened before recreate and answered after it, so the test shows the choice
        // still reaches the recreated activity's list.
        controller.recreate()
        idle()
        val list = (controller.get().dialog(LocationSelectionDialog.TAG)!!.dialog as AlertDialog).listView
        assertEquals(listOf("Kothrud", "Aundh", "Baner", "All"), (0 until list.count).map { list.getItemAtPosition(it) })
        list.performItemClick(null, 1, 1)
        idle()
        assertEquals(listOf("Dr. Vikram Patil"), controller.get().names())
    }

    @Test
    fun searchSkipsOtherFieldsAndRowUpdatesReachTheFullList() {
        val presenter = AssignmentHolderPresenter(object : OnAdapterClickListener<Assignment> {
            override fun onClick(pos: Int, data: Assignment) {}
        })
        val first = Assignment("1", "Dr. A", "MBBS", "111", "Road One", "Kothrud", "doctor", "0")
        val second = Assignment("2", "Dr. B", "MD", "222", "Lane Two", "Aundh", "doctor", "0")
        presenter.update(listOf(first, second))
        // The third constructor value matches no searched field, so the list empties.
        presenter.filter("MBBS")
        assertEquals(0, presenter.getItemCount())
        presenter.filter("aundh")
        // With only the second item shown, pos 0 is that item. The change must also reach its
        // entry in the full list for the final check to pass.
        presenter.changeItemAt(0, second.copy(status = "1"))
        presenter.filter("")
        assertEquals(listOf(first, second.copy(status = "1")), listOf(presenter.getFrom(0), presenter.getFrom(1)))
    }

    @Test
    fun markVisitedSendsLocationOrRevertsTheRow() {
        val user = newUser()
        locationOn(true)
        val activity = launch<AssignmentActivity>()
        // Answering No reverts the row: the label goes back to Not Visited and the switch is
        // unchecked.
        activity.answerVisit(1, R.id.btnNo)
        assertEquals("Not Visited", activity.visited(1))
        assertFalse(activity.row(1).findViewById<SwitchCompat>(R.id.switchVisited).isChecked)

        activity.answerVisit(0, R.id.btnYes)
        // The fix is delivered after Yes, and only then is the row checked.
        fix(18.5, 73.8)
        assertEquals("Visited", activity.visited(0))
        assertFalse(activity.row(0).findViewById<SwitchCompat>(R.id.switchVisited).isEnabled)
        // single() requires exactly one recorded visit under a key starting with 1/ and this
        // user's id, holding the fix's coordinates as strings.
        assertEquals("18.5" to "73.8", backend.visits.filterKeys { it.startsWith("1/${user.userId}/") }.values.single())
        assertEquals("Visited", launch<AssignmentActivity>().visited(0))

        locationOn(false)
        activity.answerVisit(2, R.id.btnYes)
        // The message is looked for among the window's texts, and row 2 must stay Not Visited.
        assertTrue(texts(activity.window.decorView).contains("Please enable your GPS before marking it visited."))
        assertEquals("Not Visited", activity.visited(2))
    }

    @Test
    fun submittedReportClosesTheListAndBlocksItAfterwards() {
        newUser()
        val activity = launch<AssignmentActivity>()
        click(activity.view(R.id.btnSubmitReport))
        click(activity.dialog(SubmitReportDialog.TAG)!!.dialog!!.findViewById(R.id.btnYes))
        assertEquals("Report submitted successfully", toast())
        assertTrue(activity.isFinishing)

        // Relaunching shows ReportStatusDialog with the already-submitted text, and its btnYes
        // finishes the activity.
        val again = launch<AssignmentActivity>()
        val status = again.dialog(ReportStatusDialog.TAG)!!.dialog!!
        assertTrue(texts(status.window!!.decorView).contains("You have already submitted today's report."))
        click(status.findViewById(R.id.btnYes))
        assertTrue(again.isFinishing)
    }
}
