/*
 * Shows a two-button confirmation built from a custom layout and forwards the answer to the host
 * activity. The host is stored as the listener in onAttach, which runs before onCreateDialog, so
 * both click handlers can call it. Each handler passes the answer on first and then dismisses.
 * Back presses and outside touches do not close the dialog, so the user leaves it through one of
 * the two buttons.
 */
package com.rp.tetranova.ui.dialog.confirm_visit

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.rp.tetranova.R

/**
 * Non-cancelable dialog asking the technician to confirm whether or not
 * the site location has been visited. Yes calls
 * [OnActionListener.updateVisitedLocation], No calls
 * [OnActionListener.reverseVisitedSelection].
 */

class ConfirmVisitDialog : AppCompatDialogFragment() {

    //region variable declaration

    private lateinit var onActionListener: OnActionListener

    /**
     * The host activity implements this; onAttach casts the attaching context to this type.
     */
    interface OnActionListener {
        fun updateVisitedLocation()
        fun reverseVisitedSelection()
    }
    //endregion

    //region onCreate

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity is null when the fragment is not attached; the let block is then skipped and
        // the throw below runs.
        activity?.let { fragmentActivity ->

            val builder: AlertDialog.Builder = AlertDialog.Builder(fragmentActivity)
            val inflater = requireActivity().layoutInflater
            // Reuses the dialog_submit_report layout and overwrites its title and message text for
            // this question.
            val view = inflater.inflate(R.layout.dialog_submit_report, null)
            view.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.please_confirm)
            view.findViewById<AppCompatTextView>(R.id.tvMessage).text = getString(R.string.visted_message)

            view.findViewById<MaterialButton>(R.id.btnYes).setOnClickListener {
                onActionListener.updateVisitedLocation()
                dismiss()
            }

            view.findViewById<MaterialButton>(R.id.btnNo).setOnClickListener {
                onActionListener.reverseVisitedSelection()
                dismiss()
            }


            builder.setView(view)
            builder.setCancelable(false)
            val dialog: AlertDialog = builder.create()
            // The fragment's own flag is set as well as the builder's, because DialogFragment
            // applies its cancelable setting to the dialog it shows.
            isCancelable = false
            return dialog
        }
        throw IllegalStateException("Activity cannot be null")
    }

    /**
     * If the host does not implement the listener, the cast failure is rethrown with a message
     * that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            onActionListener = context as OnActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(("$context must implement OnActionListener."))
        }
    }
    //endregion

    companion object {
        val TAG: String = ConfirmVisitDialog::class.java.simpleName
    }
}
