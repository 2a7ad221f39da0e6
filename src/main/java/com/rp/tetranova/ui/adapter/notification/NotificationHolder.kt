/*
 * Shows one notification row. Title, content and time are rendered as HTML, so markup in the text
 * appears styled, and a tap anywhere on the row is reported to the presenter.
 */
package com.rp.tetranova.ui.adapter.notification

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.HtmlCompat
import com.rp.basefiles.BaseHolder
import com.rp.tetranova.R

class NotificationHolder(itemView: View) :
    BaseHolder<NotificationHolderMVP.IPresenter>(itemView),
    NotificationHolderMVP.IView {
    init {
        // The listener is set once per holder in init; adapterPosition is read at tap time, so it
        // stays correct after the view is rebound to another item.
        itemView.findViewById<LinearLayoutCompat>(R.id.llNotification).setOnClickListener {
            presenter.showNotificationDetails(adapterPosition)
        }
    }

    override fun showTitle(title: String) {
        // FROM_HTML_MODE_LEGACY separates block elements with two newlines; with a null image
        // getter and null tag handler, images and unknown tags get no custom handling.
        itemView.findViewById<AppCompatTextView>(R.id.tvTitle).text =
            HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
    }

    override fun showContent(content: String) {
        itemView.findViewById<AppCompatTextView>(R.id.tvContent).text =
            HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
    }

    override fun showDateTime(dateTime: String) {
        itemView.findViewById<AppCompatTextView>(R.id.tvDate).text =
            HtmlCompat.fromHtml(dateTime, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
    }
}
