package com.rp.tetranova.ui.dialog.progress_dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.rp.tetranova.R

/**
 * Dialog fragment that only shows the dialog_progress layout, with no buttons of its own.
 */
class ProgressDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            val builder = AlertDialog.Builder(it, R.style.ThemeOverlay_MaterialComponents_Dialog)
            val inflater = requireActivity().layoutInflater
            builder.setView(inflater.inflate(R.layout.dialog_progress, null))
            // Create the AlertDialog object and return it
            builder.setCancelable(false)
            // The fragment's own flag is applied to the dialog after this, so it is cleared too.
            isCancelable = false

            return builder.create()
        }
        // Reached only when the fragment is not attached to an activity.
        throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        /**
         * Simple class name, usable as the fragment manager tag.
         */
        val TAG: String = ProgressDialog::class.java.simpleName
    }
}
