/*
 * Presenter lifecycle: onAttach receives the view, and onDestroy releases it.
 */
package com.rp.basefiles

interface IBasePresenter<V : IBaseView> {

    fun onAttach(baseView: V)
    fun onDestroy()

}
