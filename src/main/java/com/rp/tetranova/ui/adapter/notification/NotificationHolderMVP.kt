/*
 * Defines the notification row contract: the view takes title, content and date-time strings, and
 * the presenter handles a row tap by position through showNotificationDetails.
 */
package com.rp.tetranova.ui.adapter.notification

import com.rp.basefiles.IBaseAdapterPresenter
import com.rp.basefiles.IBaseHolderView
import com.rp.tetranova.data.model.Notification

interface NotificationHolderMVP {
    interface IView : IBaseHolderView {
        fun showTitle(title: String)
        fun showContent(content: String)
        fun showDateTime(dateTime: String)
    }

    interface IPresenter : IBaseAdapterPresenter<Notification> {
        fun showNotificationDetails(position: Int)
    }
}
