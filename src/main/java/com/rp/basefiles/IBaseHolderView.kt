/*
 * Exposes an optional nested view of the same holder type.
 */
package com.rp.basefiles

interface IBaseHolderView {
    val view : IBaseHolderView?
}
