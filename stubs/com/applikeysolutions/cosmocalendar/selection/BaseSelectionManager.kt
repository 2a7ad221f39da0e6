// Stand-in for CosmoCalendar (not served): decides what a tap on a day selects.
package com.applikeysolutions.cosmocalendar.selection

import com.applikeysolutions.cosmocalendar.model.Day

abstract class BaseSelectionManager {
    abstract fun toggleDay(day: Day)
    abstract fun clearSelections()
    abstract fun isDaySelected(day: Day): Boolean
}
