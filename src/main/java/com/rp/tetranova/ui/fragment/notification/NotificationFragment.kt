/*
 * Shows the list of notifications that a presenter fetches, and opens a detail screen when a row
 * is tapped. onViewCreated sets things up in order: it attaches and then disables the refresh
 * layout, creates the row presenter with this fragment as click listener, attaches the screen
 * presenter, builds the adapter, and only then starts the fetch. Results arrive in
 * showNotificationList, which passes them to the row presenter. onDestroyView tells the presenter
 * to clear its pending requests.
 */
package com.rp.tetranova.ui.fragment.notification

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dev.rahul.imago.base.BaseFragment
import com.rp.tetranova.R
import com.rp.tetranova.data.model.Notification
import com.rp.tetranova.ui.adapter.notification.NotificationHolder
import com.rp.tetranova.ui.adapter.notification.NotificationHolderPresenter
import com.rp.tetranova.ui.fragment.notification_details.NotificationDetailsFragment
import com.rp.tetranova.util.OnAdapterClickListener
import com.rp.util.adapter.RAdapter

class NotificationFragment(@LayoutRes override val layoutRes: Int = R.layout.fragment_notification)
    : BaseFragment(), NotificationMVP.IView, OnAdapterClickListener<Notification> {

    private lateinit var notificationHolderPresenter: NotificationHolderPresenter

    private val presenter: NotificationPresenter by lazy { NotificationPresenter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onAttachSwipeRefreshLayout(requireView().findViewById(R.id.swipeRefreshLayout))
        // Pull-to-refresh is turned off, which matches the empty onRefresh below.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        // This lateinit field must be set before the fetch at the end of this method, because
        // showNotificationList reads it.
        notificationHolderPresenter = NotificationHolderPresenter(this)
        presenter.onAttach(this)
        val adapter = RAdapter.Builder(notificationHolderPresenter)
            .addHolders(NotificationHolder::class.java)
            .addLayouts(R.layout.recycler_notifications)
            .build()

        requireView().findViewById<RecyclerView>(R.id.recyclerNotifications).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            this.adapter = adapter
        }

        // The fetch runs last, so results find the adapter and row presenter ready.
        presenter.getNotification()
    }

    override fun showNotificationList(notifications: List<Notification>) {
        notificationHolderPresenter.addNewList(notifications)
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onClick(pos: Int, data: Notification) {
        val bundle = Bundle()
        // This key must match the one NotificationDetailsFragment reads, or the details screen
        // gets null.
        bundle.putParcelable("NOTIFICATION_DATA",data)

        val notificationFragment: Fragment = NotificationDetailsFragment()
        notificationFragment.arguments = bundle

        // The transaction uses add rather than replace, so this list stays underneath, and back
        // pops the details screen. If fragmentManager is null, nothing is shown.
        val fragmentTransaction = fragmentManager?.beginTransaction()
        fragmentTransaction?.add(R.id.container, notificationFragment)
        fragmentTransaction?.addToBackStack(null)
        fragmentTransaction?.commit()
    }

    override fun onRefresh() {

    }
}
