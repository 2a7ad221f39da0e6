/*
 * Contract between the notification screen and its presenter: the presenter loads notifications,
 * and the view receives them as a list.
 */
package com.rp.tetranova.ui.fragment.notification

import com.rp.basefiles.IBasePresenter
import com.rp.basefiles.IBaseView
import com.rp.tetranova.data.model.Notification

interface NotificationMVP {

    interface IView : IBaseView {

        fun showNotificationList(notifications : List<Notification>)
    }

    interface IPresenter : IBasePresenter<NotificationMVP.IView> {

        fun getNotification()

    }
}
