/*
 * Shows a dialog that cannot be dismissed by back press or outside touch, telling the user a
 * report was already submitted. It has one button that sends the user back to the dashboard. The
 * host activity is stored as the listener in onAttach, which the fragment lifecycle runs before
 * onCreateDialog, so the click handler can rely on it. A click notifies the host first and then
 * dismisses the dialog.
 */
package com.rp.tetranova.ui.dialog.report_message

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.button.MaterialButton
import com.rp.tetranova.R

class ReportStatusDialog : AppCompatDialogFragment() {

    private lateinit var onActionListener: OnActionListener


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        activity?.let {
            val builder = AlertDialog.Builder(it)
            val inflater = requireActivity().layoutInflater
            val view = inflater.inflate(R.layout.dialog_submit_report, null)

            // The title and message from the shared submit-report layout are replaced here, so the
            // same view serves as this status alert.
            view.findViewById<AppCompatTextView>(R.id.tvTitle).setText(getString(R.string.alert))
            view.findViewById<AppCompatTextView>(R.id.tvMessage)
                .setText(getString(R.string.report_already_submitted))

            val acceptBtn =
                view.findViewById<MaterialButton>(R.id.btnYes)
            acceptBtn.text = "Go Back To Dashboard"
            acceptBtn.setOnClickListener {
                this.onActionListener.goBackToDashboard()
                dismiss()
            }

            val cancelBtn =
                view.findViewById<MaterialButton>(R.id.btnNo)
            // With the second button hidden and cancel disabled below, the accept button is the
            // only way to close the dialog.
            cancelBtn.visibility = View.GONE
            builder.setView(view)
            // Create the AlertDialog object and return it
            builder.setCancelable(false)
            isCancelable = false

            return builder.create()
        }
        throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The context is the host activity. A host that does not implement the listener fails
            // here, at attach time, with its name in the message.
            onActionListener = context as OnActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnActionListener.")
        }
    }

    interface OnActionListener {
        fun goBackToDashboard()
    }

    companion object {
        val TAG: String = ReportStatusDialog::class.java.simpleName
    }
}
