// Stand-in for CosmoCalendar (not served): one day of the calendar.
package com.applikeysolutions.cosmocalendar.model

import java.util.Calendar

class Day(val calendar: Calendar) {
    val isCurrent: Boolean
        get() = Calendar.getInstance().let {
            it.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && it.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
        }
}
