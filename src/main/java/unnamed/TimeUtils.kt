@file:JvmName("TimeUtils")

package unnamed

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Parses the device record's time ("yyyy-MM-dd HH:mm:ss") to epoch milliseconds. */
object TimeParser {
    @JvmStatic
    fun toMillis(text: String): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.trim())?.time ?: 0L
}

/** "x sec/min/hr/days ago" for an age in milliseconds. */
fun toDuration(millis: Long): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
    return when {
        seconds < 60 -> "$seconds sec ago"
        seconds < 3600 -> "${seconds / 60} min ago"
        seconds < 86400 -> "${seconds / 3600} hr ago"
        else -> "${seconds / 86400} days ago"
    }
}
