/*
 * Formats timestamps for display with SimpleDateFormat. Each smart formatter compares the
 * timestamp with the current Calendar by isSameDay, then isSameYear, and picks a pattern for
 * formatMillis. parseIsoTime feeds formatIsoTime. The duration helpers split a span into days,
 * hours, minutes and seconds by integer division and remainders.
 */
package app.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import app.log.Logger2

@Suppress("unused")
object TimeFormatter {
    const val DATE_TIME_PATTERN_CN = "yyyy年MM月dd日 HH:mm"
    const val yesterdayFullFormat = ""
    const val sameDayFullFormat = ""
    const val sameDayShortFormat = ""
    const val yesterdayShortFormat = ""
    const val defaultFormat = ""
    const val LOG_TAG = ""
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, exposed as cacheInterval.
     */
    const val FIVE_MINUTES_MILLIS = 5 * 60 * 1000

    val cacheInterval = FIVE_MINUTES_MILLIS

    private fun logCalendar(calendar: Calendar, tips: String) {
        // Calendar.MONTH is zero-based, so January is logged as 0.
        Logger2.log(LOG_TAG, tips + "" + calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH) + "" + calendar.get(Calendar.DATE) + "" + calendar.get(Calendar.HOUR_OF_DAY) + "" + calendar.get(Calendar.MINUTE) + "" + calendar.get(Calendar.SECOND))
    }

    /**
     * 解析ISO时间格式
     */
    fun parseIsoTime(isoTime: String): Long {
        // parse throws ParseException on text that does not match the pattern; the returned value
        // is epoch milliseconds.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.parse(isoTime).time
    }

    /**
     * 格式化短时间（参数为秒级时间戳）
     * 当天内与跨天使用不同格式
     */
    fun formatShortTime(time: Long) = if (time <= 0) "" else {
        // This input is in seconds, unlike formatSmartTime and formatDetailedTime, which take
        // milliseconds; e.g. 90 becomes 90000.
        val millis = time * 1000
        val calendarCurrent = Calendar.getInstance()
        val calendarServer = Calendar.getInstance()
        calendarServer.timeInMillis = millis
        if (calendarCurrent.isSameDay(calendarServer)) {
            formatMillis(millis, sameDayShortFormat)
        } else {
            formatMillis(millis, defaultFormat)
        }
    }

    /**
     * 格式化短时间
     * 当天内、同年内、跨年分别使用不同格式
     */
    fun formatSmartTime(time: Long): String {
        if (time <= 0) return ""
        val calendarCurrent = Calendar.getInstance()
        val calendarServer = Calendar.getInstance()
        calendarServer.timeInMillis = time
        // when(true) takes the first branch whose condition holds, so a same-day time never
        // reaches the same-year branch.
        return when (true) {
            calendarCurrent.isSameDay(calendarServer) -> {
                formatMillis(time, sameDayShortFormat)
            }
            calendarCurrent.isSameYear(calendarServer) -> {
                formatMillis(time, yesterdayShortFormat)
            }
            else -> {
                formatMillis(time, defaultFormat)
            }
        }
    }

    /**
     * 格式化详细时间
     * 当天内、同年内、跨年分别使用不同格式
     */
    fun formatDetailedTime(time: Long): String {
        if (time <= 0) return ""
        val calendarCurrent = Calendar.getInstance()
        val calendarServer = Calendar.getInstance()
        calendarServer.timeInMillis = time
        // Both calendars are logged before any pattern is chosen.
        logCalendar(calendarCurrent, "Current")
        logCalendar(calendarServer, "Sever")
        return when (true) {
            calendarCurrent.isSameDay(calendarServer) -> {
                formatMillis(time, sameDayFullFormat)
            }
            calendarCurrent.isSameYear(calendarServer) -> {
                formatMillis(time, yesterdayFullFormat)
            }
            else -> {
                formatMillis(time, DATE_TIME_PATTERN_CN)
            }
        }
    }

    /** 格式化默认 */
    fun formatDefault(time: Long) = formatMillis(time, defaultFormat)

    /**
     * 按指定格式格式化毫秒时间
     */

    fun formatMillis(millis: Long, formatText: String): String {
        // A fresh formatter is made on each call, so concurrent calls share no formatter state; it
        // uses the default time zone.
        return SimpleDateFormat(formatText).format(Date(millis))
    }

    /**
     * 比较两个日期
     */

    fun daysBetween(begin: String?, end: String?): Long {
        // A null argument throws at !!, and like a parse failure it is caught and gives 0.
        val sdf = SimpleDateFormat(defaultFormat)
        var between_days: Long = 0L
        try {
            val diff = sdf.parse(end!!).time - sdf.parse(begin!!).time
            // Integer division truncates toward zero; e.g. a 36-hour difference gives 1 day. The
            // hour, minute and second parts are only printed.
            between_days = diff / (1000 * 3600 * 24)
            val between_hours = diff % (1000 * 3600 * 24) / (1000 * 3600)
            val between_m = diff % (1000 * 3600 * 24) % (1000 * 3600) / (1000 * 60)
            val between_s = diff % (1000 * 3600 * 24) % (1000 * 3600) % (1000 * 60) / 1000
            println(between_days.toString() + "" + between_hours + "" + between_m + "" + between_s + "")


        } catch (e: Exception) {
            e.printStackTrace()
            return 0L
        }
        //天数判断，只要有一秒就是1天
        return if (between_days < 1) {
            if (between_days == 0L)
                1L
            else
                0L
        } else between_days

    }

    /**
     * 格式化时长
     *
     * @param avg_time 时长（毫秒）
     */
    fun formatDuration(avg_time: Long): String {
        val sdf = SimpleDateFormat(defaultFormat)
        try {

            val between_days = avg_time / (1000 * 3600 * 24)
            //小时
            val between_hours = avg_time % (1000 * 3600 * 24) / (1000 * 3600)
            //分
            val between_m = avg_time % (1000 * 3600 * 24) % (1000 * 3600) / (1000 * 60)
            //秒
            val between_s = avg_time % (1000 * 3600 * 24) % (1000 * 3600) % (1000 * 60) / 1000
            // Fields under 10 get a leading zero; e.g. 3723000 ms is 1 h 2 min 3 s, giving
            // 01:02:03.
            val hour_time: Any = if (between_hours < 10) "0$between_hours" else between_hours

            val min_time: Any = if (between_m < 10) "0$between_m" else between_m

            val second_time: Any = if (between_s < 10) "0$between_s" else between_s

            // A nonzero day count is put in front with no separator; e.g. 90000000 ms (1 day 1
            // hour) gives 101:00:00.
            return if (between_days.toInt() == 0)
                "$hour_time:$min_time:$second_time"
            else "${between_days.toInt()}$hour_time:$min_time:$second_time"

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }


    //格式化为 mm:ss
    fun formatClock(time: Long,time2:Long) :String{
        // The sum of both values is read as seconds; e.g. 70 + 5 = 75 gives 01:15. Minutes do not
        // wrap at 60, so 3600 gives 60:00.
        val allTime=time+time2
        val minutes=allTime/60
        val seconds=allTime%60


        val mm=if(minutes>=10) minutes.toString() else "0$minutes"
        val ss=if(seconds>=10) seconds.toString() else "0$seconds"

        return "$mm:$ss"

    }
    /** 格式化Iso的时间 */
    fun formatIsoTime(isoTime: String): String = formatSmartTime(parseIsoTime(isoTime))

    /** The time shown between chat messages (milliseconds). */
    fun formatChatTime(time: Long): String = formatSmartTime(time)
}
