/*
 * Shows one notification passed in the arguments under "NOTIFICATION_DATA". The title and content
 * are rendered as HTML, and the content text view is set to show its full text. If no notification
 * arrives, the views keep their layout defaults.
 */
package com.rp.tetranova.ui.fragment.notification_details

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.dev.rahul.imago.base.BaseFragment
import com.rp.tetranova.R
import com.rp.tetranova.data.model.Notification
import com.rp.tetranova.ui.activity.login.LoginActivity

class NotificationDetailsFragment(@LayoutRes override val layoutRes: Int = R.layout.fragment_notification_details)
    : BaseFragment() {

    companion object {
        val TAG: String = LoginActivity::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The content view's line limit and ellipsis are removed, so long content shows in full.
        requireView().findViewById<AppCompatTextView>(R.id.tvContent).maxLines = Integer.MAX_VALUE
        requireView().findViewById<AppCompatTextView>(R.id.tvContent).ellipsize = null

        val bundle = arguments
        // This is null when there are no arguments or the key is missing, and then the block below
        // is skipped.
        val notification: Notification? = bundle?.getParcelable("NOTIFICATION_DATA")

        // Logs the literal "null" when no notification was passed.
        Log.i(TAG, notification.toString())

        notification?.let {
            // Title and content are parsed as HTML in legacy mode. The time is shown as
            // plain text.
            requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text = HtmlCompat.fromHtml(it.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<AppCompatTextView>(R.id.tvContent).text = HtmlCompat.fromHtml(it.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<AppCompatTextView>(R.id.tvDate).text = it.time
        }

    }

    override fun onRefresh() {

    }
}
