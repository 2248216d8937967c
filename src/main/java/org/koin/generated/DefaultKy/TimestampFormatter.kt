/*
 * Formats the current time as an ISO-8601-style timestamp with milliseconds and a colon inside the
 * zone offset.
 */
package org.koin.generated.DefaultKy

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimestampFormatter {

    @JvmField
    val locale = Locale("RU")

    @JvmStatic
    fun currentIsoTimestamp(): String {
        val now = Calendar.getInstance().time
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale)
        val formatted = formatter.format(now)
        return StringBuilder(formatted).apply {
            // The Z pattern yields an offset such as +0300. Inserting a colon two characters from
            // the end turns it into +03:00.
            insert(length - 2, ":")
        }.toString()
    }
}
