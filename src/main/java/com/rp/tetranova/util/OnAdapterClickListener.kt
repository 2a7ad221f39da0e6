/*
 * Receives the position and item of a tapped list row.
 */
package com.rp.tetranova.util

interface OnAdapterClickListener<T> {
    fun onClick(pos: Int, data: T)
}
