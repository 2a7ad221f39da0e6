/*
 * Offers to open the system location settings so the user can turn GPS on. Ok launches the
 * settings screen. Cancel has an empty handler and simply closes the dialog. The dialog holds no
 * listener or state, so the host needs no callback interface.
 */
package com.rp.tetranova.ui.dialog.location

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.rp.tetranova.R

class LocationEnableDialog : AppCompatDialogFragment() {

    //region onCreate

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let { fragmentActivity ->

            val builder: AlertDialog.Builder = AlertDialog.Builder(
                    fragmentActivity,
                    R.style.ThemeOverlay_MaterialComponents_Dialog)
            builder.setTitle(getString(R.string.enable_gps))
            builder.setMessage(getString(R.string.enable_gpd_message))
            // The host gets no result back, so it cannot tell whether location was actually
            // enabled.
            builder.setPositiveButton("Ok") { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            builder.setNegativeButton("Cancel") { _, _ -> }

            return builder.create()
        }
        throw IllegalStateException("Activity cannot be null")
    }
    //endregion

    //region companion and nested class
    companion object {
        val TAG: String = LocationEnableDialog::class.java.simpleName
    }
    //endregion
}
