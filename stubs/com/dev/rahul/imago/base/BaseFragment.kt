// Stand-in for the maker's base fragment library (not served): the base of every fragment.
package com.dev.rahul.imago.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.rp.basefiles.IBaseView

/**
 * Inflates [layoutRes]; loading shows on the attached SwipeRefreshLayout unless a fragment overrides
 * it. What belongs to the whole screen (title, back button, keyboard, network) goes to the host.
 */
abstract class BaseFragment : Fragment(), IBaseView, SwipeRefreshLayout.OnRefreshListener {

    abstract val layoutRes: Int

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var snackBarView: View? = null
    private val host: IBaseView
        get() = requireActivity() as IBaseView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    override fun hideKeyboard(view: View) = host.hideKeyboard(view)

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

    override fun enableBackButton() = host.enableBackButton()

    override fun disableBackButton() = host.disableBackButton()

    override fun setTitle(title: String) = host.setTitle(title)

    override fun setSubTitle(subTitle: String) = host.setSubTitle(subTitle)

    override val bundleData: Bundle?
        get() = arguments

    override fun isConnectedToNetwork(): Boolean = host.isConnectedToNetwork()

    override fun onAttachSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this)
    }
}
