package com.rp.basefiles

import com.rp.util.adapter.RAdapter

/**
 * The list behind a RecyclerView; every change reaches the [adapter] that RAdapter built on it.
 */
interface IBaseAdapterPresenter<T> {
    var adapter: RAdapter<T>?

    /** The holder that the next onBind draws into. */
    fun onAttach(holderView: IBaseHolderView?)
    fun getItemCount(): Int
    fun getFrom(pos: Int): T?
    fun onBind(position: Int)
    fun onBind(position: Int, payloads: Any)
    fun update(list: List<T>)
    fun addNewList(list: List<T>)
    fun changeItemAt(pos: Int, item: T)
    fun filter(text: String)
}
