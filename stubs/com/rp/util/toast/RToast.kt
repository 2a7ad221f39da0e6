// Stand-in for the maker's toast library (not served): shows an Android toast with the text.
package com.rp.util.toast

import android.widget.Toast
import com.rp.util.retroUtility.RetroUtility

class RToast private constructor() {

    class Builder private constructor(private val text: String) {
        private var type = 0

        /** 2 is an error, which stays longer; any other kind is a short notice. */
        fun type(type: Int) = apply { this.type = type }

        fun show() {
            Toast.makeText(RetroUtility.application, text, if (type == 2) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }

        companion object {
            fun text(text: String) = Builder(text)
        }
    }
}
