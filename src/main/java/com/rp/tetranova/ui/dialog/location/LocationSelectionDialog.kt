package com.rp.tetranova.ui.dialog.location

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.rp.tetranova.R

class LocationSelectionDialog() : AppCompatDialogFragment() {

    // The list goes into the arguments, which Android hands back when it recreates the dialog.
    constructor(locationName: List<String>) : this() {
        arguments = Bundle().apply { putStringArrayList(LOCATION_NAME, ArrayList(locationName)) }
        checkedItem = locationName.size - 1
    }

    //region variable declaration

    private val locationName: List<String>
        get() = requireArguments().getStringArrayList(LOCATION_NAME)!!

    private lateinit var onLocationSelectedListener: OnLocationSelectedListener

    interface OnLocationSelectedListener {
        fun sendPosition(pos: Int)
    }

    /**
     * By default the last entry is preselected. For an empty list this is -1, which AlertDialog
     * treats as no item checked. A recreated dialog gets its check back from its saved state.
     */
    private var checkedItem = -1

    //endregion

    //region onCreate

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let { fragmentActivity ->

            val builder: AlertDialog.Builder = AlertDialog.Builder(fragmentActivity, R.style.ThemeOverlay_MaterialComponents_Dialog)
            builder.setTitle(getString(R.string.filter_by))
            builder.setSingleChoiceItems(locationName.toTypedArray(), checkedItem) { _, i ->
                checkedItem = i
                // The position is an index into locationName as passed to the constructor.
                // Choosing an item reports it and closes the dialog at once.
                onLocationSelectedListener.sendPosition(checkedItem)
                dismiss()
            }
            return builder.create()
        }

        throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            onLocationSelectedListener = context as OnLocationSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(("$context must implement OnLocationSelectedListener."))
        }
    }
    //endregion

    fun resetSelection() {
        // This restores the default of the last entry. It only takes effect the next time the
        // dialog is created.
        checkedItem = locationName.size - 1
    }

    companion object {
        val TAG: String = LocationSelectionDialog::class.java.simpleName
        private const val LOCATION_NAME = "location_name"
    }
}
