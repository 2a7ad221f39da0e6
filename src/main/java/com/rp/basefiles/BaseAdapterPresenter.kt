/*
 * Keeps a RecyclerView's data as two lists: allItems holds everything last passed to update, and
 * items holds the rows now shown, which filter rebuilds from allItems. Every change notifies the
 * attached adapter. Subclasses still supply onBind, which draws into the holder given to onAttach.
 */
package com.rp.basefiles

import com.rp.util.adapter.RAdapter
import com.rp.util.adapter.annotations.ComparableItem
import com.rp.util.adapter.annotations.FilterWith

abstract class BaseAdapterPresenter<V : IBaseHolderView, T> : IBaseAdapterPresenter<T> {

    override var adapter: RAdapter<T>? = null

    private var view: V? = null
    private var allItems = mutableListOf<T>()
    private var items = mutableListOf<T>()

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(holderView: IBaseHolderView?) {
        view = holderView as V?
    }

    /** The holder being bound. */
    fun view(): V? = view

    override fun getItemCount(): Int = items.size

    override fun getFrom(pos: Int): T? = items.getOrNull(pos)

    override fun update(list: List<T>) {
        allItems = list.toMutableList()
        items = list.toMutableList()
        adapter?.notifyDataSetChanged()
    }

    override fun addNewList(list: List<T>) = update(list)

    /** Replaces the shown row and, found by its [ComparableItem] field, the same item in the full list. */
    override fun changeItemAt(pos: Int, item: T) {
        val oldItem = items[pos]
        items[pos] = item
        // Throws for a pos outside the shown rows. Example: with filter leaving only the full
        // list's second item at pos 0, its key finds index 1 in allItems, and that entry is
        // replaced too.
        val index = allItems.indexOfFirst { key(it) == key(oldItem) }
        if (index > -1) allItems[index] = item
        adapter?.notifyItemChanged(pos, oldItem, item)
    }

    /** Keeps the rows where a property named by the item's [FilterWith] contains [text]; empty text shows all. */
    override fun filter(text: String) {
        // Each FilterWith name must be a field declared on the item's own class, or
        // getDeclaredField throws; items without the annotation pass only empty text.
        items = allItems.filter { item ->
            text.isEmpty() || item!!.javaClass.getAnnotation(FilterWith::class.java)?.values.orEmpty().any { name ->
                item.javaClass.getDeclaredField(name).apply { isAccessible = true }
                    .get(item)?.toString()?.contains(text, ignoreCase = true) == true
            }
        }.toMutableList()
        adapter?.notifyDataSetChanged()
    }

    private fun key(item: T): Any? {
        val value = item ?: return null
        return value.javaClass.declaredFields.firstOrNull { it.isAnnotationPresent(ComparableItem::class.java) }
            ?.apply { isAccessible = true }?.get(value) ?: value
    }
}
