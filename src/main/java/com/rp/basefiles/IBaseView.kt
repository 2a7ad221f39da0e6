/*
 * Lists what a screen offers its presenter: hiding the keyboard, showing loading, snackbar
 * messages, back button and toolbar titles, bundle data, a network check and attaching a
 * swipe-refresh layout.
 */
package com.rp.basefiles

import android.os.Bundle
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

interface IBaseView {
    fun hideKeyboard(view: View)
    fun onShowLoading()
    fun onHideLoading()
    fun initializeSnackBar(view: View)
    fun showSnackBarMessage(message: String)
    fun enableBackButton()
    fun disableBackButton()
    fun setTitle(title: String)
    fun setSubTitle(subTitle: String)
    val bundleData: Bundle?
    fun isConnectedToNetwork(): Boolean
    fun onAttachSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout)
}
