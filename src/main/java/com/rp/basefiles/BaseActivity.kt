/*
 * Supplies the screen behaviour every activity shares: onCreate inflates the subclass's layoutRes,
 * and the IBaseView calls for loading, snackbars, action bar and network act on views the subclass
 * hands over later. Loading and snackbar calls do nothing until onAttachSwipeRefreshLayout and
 * initializeSnackBar have stored their views, so those calls must come first. Attaching the layout
 * also makes the activity its refresh listener, so each concrete subclass supplies onRefresh.
 */
package com.rp.basefiles

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Base of every activity: sets the content view from [layoutRes] and implements [IBaseView].
 * Loading shows on the attached SwipeRefreshLayout unless an activity overrides it.
 */
abstract class BaseActivity : AppCompatActivity(), IBaseView, SwipeRefreshLayout.OnRefreshListener {

    abstract val layoutRes: Int

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var snackBarView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layoutRes is read here, so a subclass must have it ready by the time onCreate runs.
        setContentView(layoutRes)
    }

    override fun hideKeyboard(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onShowLoading() {
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun onHideLoading() {
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun initializeSnackBar(view: View) {
        snackBarView = view
    }

    override fun showSnackBarMessage(message: String) {
        snackBarView?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    override fun enableBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun disableBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun setTitle(title: String) {
        super.setTitle(title)
    }

    override fun setSubTitle(subTitle: String) {
        supportActionBar?.subtitle = subTitle
    }

    /**
     * Null when the starting intent carried no extras.
     */
    override val bundleData: Bundle?
        get() = intent.extras

    /**
     * False when there is no active network as well as when that network is not connected.
     */
    override fun isConnectedToNetwork(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    override fun onAttachSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this)
    }
}
