/*
 * Shows a list of doctor or chemist assignments loaded by the presenter and lets the user switch
 * between the two lists, narrow them by location and by search text, mark an item visited with a
 * GPS fix, and submit a report. The presenter answers by calling back into this view:
 * showAssignments rebuilds the list, setLocations creates the location dialog, and
 * updateAssignment replaces single rows. The location dialog's sendPosition reloads the current
 * tab with the chosen position. Clicking a row stores its position and data, and the later visit
 * callbacks act on those stored values, so a click must come before them.
 */
package com.rp.tetranova.ui.activity.assignment

import android.content.Context
import android.graphics.Typeface
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import com.rp.basefiles.BaseActivity
import com.rp.tetranova.R
import com.rp.tetranova.data.model.Assignment
import com.rp.tetranova.data.pref.UserPref
import com.rp.tetranova.ui.adapter.assignment.AssignmentHolder
import com.rp.tetranova.ui.adapter.assignment.AssignmentHolderPresenter
import com.rp.tetranova.ui.dialog.confirm_visit.ConfirmVisitDialog
import com.rp.tetranova.ui.dialog.location.LocationSelectionDialog
import com.rp.tetranova.ui.dialog.progress_dialog.ProgressDialog
import com.rp.tetranova.ui.dialog.report_message.ReportStatusDialog
import com.rp.tetranova.ui.dialog.submit_report.SubmitReportDialog
import com.rp.tetranova.util.OnAdapterClickListener
import com.rp.util.adapter.RAdapter
import com.rp.util.adapter.RAdapterPayloadWatcher
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_assignment.*

class AssignmentActivity (
        override val layoutRes: Int = R.layout.activity_assignment) :
        BaseActivity(),
        AssignmentMVP.IView,
        OnAdapterClickListener<Assignment>,
        LocationSelectionDialog.OnLocationSelectedListener,
        ConfirmVisitDialog.OnActionListener,
        ReportStatusDialog.OnActionListener,
        SubmitReportDialog.OnActionListener
{

    companion object {
        val TAG: String = AssignmentActivity::class.java.simpleName
        /**
         * Values for selectedTab; sendPosition uses it to decide whether a location choice reloads
         * doctors or chemists.
         */
        const val DOCTOR = 1
        const val CHEMIST = 2
    }

    private val presenter : AssignmentPresenter by lazy {
        AssignmentPresenter()
    }

    private lateinit var submitReportDialog : SubmitReportDialog
    private lateinit var confirmVisitDialog: ConfirmVisitDialog
    private lateinit var reportStatusDialog: ReportStatusDialog
    private lateinit var progressDialog: ProgressDialog
    // Created once the locations have been loaded
    private lateinit var locationDialog : LocationSelectionDialog

    private lateinit var locationManager: LocationManager

    // The doctor list is the one that onCreate loads first.
    private var selectedTab = DOCTOR
    // Stays -1 until a row is clicked; onClick sets it together with visitedAssignment.
    private var visitedPos = -1

    // Reading this before any onClick throws UninitializedPropertyAccessException, which is why
    // the visit callbacks depend on a prior click.
    private lateinit var visitedAssignment : Assignment
    private lateinit var assignmentHolderPresenter: AssignmentHolderPresenter

    private lateinit var userPref: UserPref

    private lateinit var rxLocation: RxLocation

    private lateinit var rxPermission : RxPermissions

    // Built on first use with high accuracy and a 1000 ms interval, then handed to
    // presenter.updateLocation.
    private val locationRequest : LocationRequest by lazy {
        LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The swipe layout is attached but disabled on the next lines, and onRefresh does nothing.
        onAttachSwipeRefreshLayout(swipeRefreshLayout)
        initializeSnackBar(flView)
        swipeRefreshLayout.isEnabled = false
        // Attached before any get call so that the presenter's results can reach this view.
        presenter.onAttach(this)
        rxLocation = RxLocation(this)
        rxPermission = RxPermissions(this)
        userPref = UserPref(this)
        submitReportDialog = SubmitReportDialog()
        confirmVisitDialog = ConfirmVisitDialog()
        reportStatusDialog = ReportStatusDialog()
        progressDialog = ProgressDialog()
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        btnDoctor.setOnClickListener {
            btnDoctor.typeface = Typeface.DEFAULT_BOLD
            btnChemist.typeface = Typeface.DEFAULT
            selectedTab = DOCTOR
            // Reloads with -1, the same value as the first load, unlike sendPosition, which passes
            // the chosen position; the dialog selection is then reset to match.
            presenter.getDoctors(userPref.get("user_id"), -1)
            // locationDialog exists only after setLocations has run, so without this check the
            // first tab switch could throw.
            if (this::locationDialog.isInitialized)
                locationDialog.resetSelection()
        }

        btnChemist.setOnClickListener {
            btnDoctor.typeface = Typeface.DEFAULT
            btnChemist.typeface = Typeface.DEFAULT_BOLD
            selectedTab = CHEMIST
            presenter.getChemist(userPref.get("user_id"), -1)
            if (this::locationDialog.isInitialized)
                locationDialog.resetSelection()
        }

        fabFilter.setOnClickListener {
            // The filter button does nothing until the locations have been loaded.
            if (this::locationDialog.isInitialized)
                locationDialog.show(supportFragmentManager, LocationSelectionDialog.TAG)
        }

        btnSubmitReport.setOnClickListener {
            submitReportDialog.show(supportFragmentManager, SubmitReportDialog.TAG)
        }

        // Must run before the search watcher is added, because afterTextChanged uses
        // assignmentHolderPresenter.
        setupRecyclerView()

        etSearch.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                assignmentHolderPresenter.filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Both requests start together; the doctor list matches the default selectedTab.
        presenter.getLocations()
        presenter.getDoctors(userPref.get("user_id"), -1)
    }

    // Makes a new holder presenter with this activity as the row click listener. The adapter's
    // payload watcher returns the new item, so changeItemAt rebinds a row with its replacement
    // data.
    private fun setupRecyclerView(){

        assignmentHolderPresenter = AssignmentHolderPresenter(this)
        val adapter = RAdapter
                .Builder(assignmentHolderPresenter)
                .addHolders(AssignmentHolder::class.java)
                .addLayouts(R.layout.recycler_assignment)
                .addPayload(
                        RAdapterPayloadWatcher<Assignment> { _, newItem ->
                            newItem
                        })
                .build()

        recyclerAssignment.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            this.adapter = adapter
        }
    }

    override fun onRefresh() {}

    override fun onShowProgressDialog() {
        progressDialog.show(supportFragmentManager, ProgressDialog.TAG)
    }

    override fun onHideProgressDialog() {
        progressDialog.dismiss()
    }


    override fun showAssignments(assignments: List<Assignment>) {
        // A fresh holder presenter and adapter are built for every result list, and the current
        // search text is applied to it, since the search watcher only fires when the text changes.
        setupRecyclerView()
        assignmentHolderPresenter.update(assignments)
        assignmentHolderPresenter.filter(etSearch.text.toString())
    }

    override fun onClick(pos: Int, data: Assignment) {
        // Kept for the visit callbacks, which reuse this position and item after the confirm
        // dialog closes.
        visitedPos = pos
        visitedAssignment = data

        confirmVisitDialog.show(supportFragmentManager, ConfirmVisitDialog.TAG)
    }

    override fun reverseVisitedSelection() {
        // Writes a copy with status "0" into the stored row, reverting what the list shows for it.
        updateAssignment(visitedPos, visitedAssignment.copy(
                status = "0"
        ))
    }

    override fun updateVisitedLocation() {
        // With GPS off, the user gets a message and the row is reverted instead of requesting a
        // location.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            showSnackBarMessage("Please enable your GPS before marking it visited.")
            reverseVisitedSelection()
            return
        }
        visitedAssignment.status = "0"
        onShowLoading()
        // Passes the permission and location helpers, the request, and the stored row so the
        // presenter can send the location and then update that row.
        presenter.updateLocation(rxPermission, rxLocation, locationRequest, visitedPos, visitedAssignment, userPref.get("user_id"))
    }

    override fun updateAssignment(pos: Int, assignment: Assignment) {
        assignmentHolderPresenter.changeItemAt(pos, assignment)
    }

    override fun setLocations(locations: List<String>) {
        // A new dialog is made on every call, which replaces any earlier selection state.
        locationDialog = LocationSelectionDialog(locations)
    }

    override fun sendPosition(pos: Int) {
        // selectedTab is set only by the tab buttons, so the position filters whichever list is
        // showing.
        if(selectedTab == DOCTOR)
            presenter.getDoctors(userPref.get("user_id"), pos)
        else
            presenter.getChemist(userPref.get("user_id"), pos)
    }

    override fun showReportStatusDialog() {
        reportStatusDialog.show(supportFragmentManager, ReportStatusDialog.TAG)
    }

    override fun goBackToDashboard() {
        finish()
    }

    override fun callSubmitReportApi() {
        // Submits with the fixed value "1" for the stored user id.
        presenter.submitReport(userPref.get("user_id"), "1")
    }

    override fun goBack() {
        // Also ends the activity through finish.
        goBackToDashboard()
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }

}
