/*
 * Parses timestamps in the form yyyy-MM-dd'T'HH:mm:ss in the default time zone, then either
 * reformats them as day-month-year or counts the days elapsed.
 */
package com.dratalor.aprendizaje.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

object DateUtils {

    @JvmStatic
    fun toSimpleString(dateString: String):String{
        val date: Date? = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateString)
        val formatter = SimpleDateFormat("dd-MM-yyyy")
        return formatter.format(date!!)
    }

    @JvmStatic
    fun toSimpleNumber(dateString: String):String{
        val date: Date? = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateString)
        val today = Date()
        val difference = today.time - date!!.time

        // convert truncates, so 47 hours gives "1", and a future timestamp gives a negative count.
        return TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS).toString()
    }

}
