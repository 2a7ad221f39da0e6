package com.rp.basefiles

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView row built from its item view; the adapter hands it the row [presenter].
 */
abstract class BaseHolder<P : IBaseAdapterPresenter<*>>(itemView: View) :
    RecyclerView.ViewHolder(itemView), IBaseHolderView {

    lateinit var presenter: P

    override val view: IBaseHolderView?
        get() = this
}
