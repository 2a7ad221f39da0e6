// Stand-in for the maker's adapter library (not served): a RecyclerView adapter that creates each
// row's holder from its layout and draws every row through the list's presenter.
package com.rp.util.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rp.basefiles.BaseHolder
import com.rp.basefiles.IBaseAdapterPresenter

/** Makes the payload that redraws a row from its old and new item. */
fun interface RAdapterPayloadWatcher<T> {
    fun getChangePayload(oldItem: T, newItem: T): Any
}

class RAdapter<T> private constructor(
    private val presenter: IBaseAdapterPresenter<T>,
    private val holders: List<Class<out BaseHolder<*>>>,
    private val layouts: List<Int>,
    private val payloadWatcher: RAdapterPayloadWatcher<T>?
) : RecyclerView.Adapter<BaseHolder<*>>() {

    init {
        presenter.adapter = this
    }

    override fun getItemCount(): Int = presenter.getItemCount()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        val itemView = LayoutInflater.from(parent.context).inflate(layouts[viewType], parent, false)
        val holder = holders[viewType].getConstructor(View::class.java).newInstance(itemView)
        (holder as BaseHolder<IBaseAdapterPresenter<T>>).presenter = presenter
        return holder
    }

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        presenter.onAttach(holder.view)
        presenter.onBind(position)
    }

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) return onBindViewHolder(holder, position)
        presenter.onAttach(holder.view)
        presenter.onBind(position, payloads.last())
    }

    /** Redraws one row, through the watcher's payload where there is a watcher. */
    fun notifyItemChanged(position: Int, oldItem: T, newItem: T) {
        if (payloadWatcher == null) notifyItemChanged(position)
        else notifyItemChanged(position, payloadWatcher.getChangePayload(oldItem, newItem))
    }

    class Builder<T>(private val presenter: IBaseAdapterPresenter<T>) {
        private val holders = mutableListOf<Class<out BaseHolder<*>>>()
        private val layouts = mutableListOf<Int>()
        private var payloadWatcher: RAdapterPayloadWatcher<T>? = null

        /** Holders and layouts pair up by their order; the n-th pair serves view type n. */
        fun addHolders(vararg holders: Class<out BaseHolder<*>>) = apply { this.holders += holders }

        fun addLayouts(vararg layouts: Int) = apply { this.layouts += layouts.toList() }

        fun addPayload(payloadWatcher: RAdapterPayloadWatcher<T>) = apply { this.payloadWatcher = payloadWatcher }

        fun build() = RAdapter(presenter, holders, layouts, payloadWatcher)
    }
}
