// Stand-in for the maker's intent utility (not served).
package com.rp.util.intentUtillity

import android.app.Activity
import android.content.Intent

/** Starts [cls] and returns the caller, so that a call such as finish() can follow. */
fun <A : Activity> A.start(cls: Class<out Activity>): A {
    startActivity(Intent(this, cls))
    return this
}
