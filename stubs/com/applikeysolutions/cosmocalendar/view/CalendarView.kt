// Stand-in for CosmoCalendar (not served): the current month's days under a weekday title row; a
// tapped day goes to the selection manager.
package com.applikeysolutions.cosmocalendar.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.applikeysolutions.cosmocalendar.model.Day
import com.applikeysolutions.cosmocalendar.selection.BaseSelectionManager
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var selectionManager: BaseSelectionManager? = null

    val settingsManager = SettingsManager()

    private val daysOfWeekTitle: LinearLayout

    init {
        orientation = VERTICAL
        // This stub builds only the current month, once, at construction, unlike CosmoCalendar's
        // CalendarView, which shows a scrolling list of months.
        val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        addView(TextView(context).apply {
            text = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.time)
            gravity = Gravity.CENTER
        })
        daysOfWeekTitle = week()
        DateFormatSymbols.getInstance().shortWeekdays.drop(1).forEach { cell(daysOfWeekTitle, it) }
        var week = week()
        repeat(month.get(Calendar.DAY_OF_WEEK) - 1) { cell(week, "") }
        for (date in 1..month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            if (week.childCount == 7) week = week()
            val day = Day((month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, date) })
            cell(week, date.toString()).apply {
                if (day.isCurrent) setTypeface(typeface, Typeface.BOLD)
                setOnClickListener { selectionManager?.toggleDay(day) }
            }
        }
    }

    private fun week() = LinearLayout(context).apply { weightSum = 7f }.also { addView(it) }

    private fun cell(week: LinearLayout, text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(0, 16, 0, 16)
    }.also { week.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }

    inner class SettingsManager {
        fun setShowDaysOfWeekTitle(show: Boolean) {
            daysOfWeekTitle.visibility = if (show) VISIBLE else GONE
        }
    }
}
