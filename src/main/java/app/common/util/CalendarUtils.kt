/*
 * Calendar extensions that compare two calendars by their year, month and date fields, each read
 * in that calendar's own time zone.
 */
package app.common.util

import java.util.Calendar

fun Calendar.isSameDay(target: Calendar): Boolean {
    // The date field alone repeats every month, so a matching year and month is required first.
    return isSameMonth(target) && get(Calendar.DATE) == target.get(Calendar.DATE)
}

fun Calendar.isSameMonth(target: Calendar): Boolean {
    return get(Calendar.YEAR) == target.get(Calendar.YEAR) && get(Calendar.MONTH) == target.get(Calendar.MONTH)
}

fun Calendar.isSameYear(target: Calendar): Boolean {
    return get(Calendar.YEAR) == target.get(Calendar.YEAR)
}

fun Calendar.getDayOfMonth(): Int {
    return get(Calendar.DATE)
}
