/*
 * Collects an email address, checks its format and hands it to the host activity to send a
 * password-reset email. The host becomes the listener in onAttach. The submit handler reads the
 * field at click time. On invalid input it shows an error toast and leaves the dialog open. On
 * valid input it dismisses the dialog and passes the address on. The dialog keeps the default
 * cancel behaviour.
 */
package com.rp.tetranova.ui.dialog.forgot_password

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.button.MaterialButton
import com.rp.tetranova.R
import com.rp.util.toast.RToast

class ForgotPasswordDialog : AppCompatDialogFragment() {

    //region variable declaration

    internal lateinit var onActionListener: OnActionListener

    interface OnActionListener {
        fun sendForgotPasswordEmail(email: String)
    }
    //endregion

    //region onCreate

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let { fragmentActivity ->

            val builder: AlertDialog.Builder = AlertDialog.Builder(fragmentActivity)
            val inflater = requireActivity().layoutInflater
            val view = inflater.inflate(R.layout.dialog_forgot_password, null)

            val btnSubmit = view.findViewById<MaterialButton>(R.id.btnSubmit)
            btnSubmit.setOnClickListener {
                // The field is looked up on each click, so the check sees whatever the user typed
                // at that moment.
                val etEmail = view.findViewById<AppCompatEditText>(R.id.etEmail)
                val email = etEmail.text.toString()

                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
                    RToast.Builder
                            .text("Please enter e valid email addess")
                            .type(2)
                            .show()
                else {
                    // The dialog is dismissed before the callback, so it is already closing when
                    // the host starts sending.
                    dismiss()
                    onActionListener.sendForgotPasswordEmail(email)
                }

            }
            builder.setView(view)
            return builder.create()
        }
        throw IllegalStateException("Activity cannot be null")
    }

    /**
     * Rethrows a failed cast with a clearer message when the host lacks the listener.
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
        val TAG: String = ForgotPasswordDialog::class.java.simpleName
    }
}
