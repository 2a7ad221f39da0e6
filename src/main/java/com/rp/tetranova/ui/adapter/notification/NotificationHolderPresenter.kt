/*
 * Fills notification rows from the bound list and passes each row tap, with the tapped
 * Notification, to an optional listener.
 */
package com.rp.tetranova.ui.adapter.notification

import com.rp.basefiles.BaseAdapterPresenter
import com.rp.tetranova.data.model.Notification
import com.rp.tetranova.util.OnAdapterClickListener

/**
 * The listener is nullable; when it is null, taps do nothing.
 */
class NotificationHolderPresenter(private val onAdapterClickListener: OnAdapterClickListener<Notification>?) :
    BaseAdapterPresenter<NotificationHolderMVP.IView, Notification>(),
    NotificationHolderMVP.IPresenter {

    override fun onBind(position: Int) {
        val notification = getFrom(position)
        // The row is left unchanged when the view is detached or the position has no item.
        view()?.let { view ->
            notification?.run {
                view.showTitle(title)
                view.showContent(content)
                view.showDateTime(time)
            }
        }
    }

    override fun onBind(position: Int, payloads: Any) {
    }

    override fun showNotificationDetails(position: Int) {
        // With the safe call, when no listener was given the whole call is skipped, including the
        // getFrom lookup in its arguments.
        onAdapterClickListener?.
            onClick(position, getFrom(position)!!)
    }
}
