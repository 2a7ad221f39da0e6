/*
 * Asks the user to confirm submitting a report, using the layout's own texts. The confirm button
 * asks the host activity to call the submit API and then dismisses the dialog. The other button
 * only dismisses it. The listener comes from the host in onAttach, before onCreateDialog runs.
 * Unlike the status dialog, this one stays cancelable, so a back press or an outside tap also
 * closes it without any callback.
 */
package com.rp.tetranova.ui.dialog.submit_report

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.google.android.material.button.MaterialButton
import com.rp.tetranova.R

class SubmitReportDialog : AppCompatDialogFragment() {

    private lateinit var onActionListener: OnActionListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        activity?.let {
            val builder = AlertDialog.Builder(it)
            val inflater = requireActivity().layoutInflater
            val view = inflater.inflate(R.layout.dialog_submit_report, null)

            val acceptBtn =
                view.findViewById<MaterialButton>(R.id.btnYes)
            acceptBtn.setOnClickListener {
                // The host is notified before dismiss, so it gets the request while the dialog is
                // still showing.
                this.onActionListener.callSubmitReportApi()
                dismiss()
            }

            val cancelBtn =
                view.findViewById<MaterialButton>(R.id.btnNo)
            cancelBtn.setOnClickListener {
                dismiss()
            }
            builder.setView(view)
            // Create the AlertDialog object and return it

            return builder.create()
        }
        throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here, with the context named in
            // the message.
            onActionListener = context as OnActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnActionListener.")
        }
    }

    interface OnActionListener {
        fun callSubmitReportApi()
    }

    companion object {
        val TAG: String = SubmitReportDialog::class.java.simpleName
    }
}
