/*
 * Room converters between Date and epoch milliseconds, where null maps to null, plus parsing and
 * formatting of "yyyy-MM-dd HH:mm:ss" strings.
 */
package com.dratalor.aprendizaje.helpers

import androidx.room.TypeConverter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class ConvertersHelper {
    companion object {
        @JvmStatic
        @TypeConverter
        fun fromTimestamp(value: Long?): Date? {
            return value?.let { Date(it) }
        }


        @JvmStatic
        @TypeConverter
        fun dateToTimestamp(date: Date?): Long? {
            return date?.time?.toLong()
        }


        @JvmStatic
        @Throws(ParseException::class)
        fun stringUtcToDate(strDate: String?): Date? {
            // A null input throws NullPointerException. Replacing "T" with a space lets ISO-style
            // "yyyy-MM-ddTHH:mm:ss" text match the pattern, and any other mismatch throws
            // ParseException.
            val dateStr= strDate!!.replace("T"," ")
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            val date = formatter.parse(dateStr)
            return date
        }

        @JvmStatic
        @TypeConverter
        fun DateToString(date: Date): String {
            // Uses the device's default time zone, not UTC, so the output matches
            // stringUtcToDate's input only when the default zone is UTC.
            val fechaFormateada = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
            return fechaFormateada
        }
    }
}
