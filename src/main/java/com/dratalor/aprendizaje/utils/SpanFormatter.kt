package com.dratalor.aprendizaje.utils

import android.text.SpannableStringBuilder
import android.text.SpannedString

/**
 * String.format for text with styles: each %s or %d (or %1$s) is replaced by its argument, and the
 * spans of the format and of the arguments are kept.
 */
object SpanFormatter {
    private val pattern = Regex("%(\\d+\\$)?([sd%])")

    fun format(format: CharSequence, vararg args: Any?): SpannedString {
        val out = SpannableStringBuilder(format)
        var next = 0
        var start = 0
        while (true) {
            val match = pattern.find(out, start) ?: break
            val replacement: CharSequence = if (match.groupValues[2] == "%") "%" else {
                val index = match.groupValues[1].dropLast(1).toIntOrNull()?.minus(1) ?: next++
                val arg = args[index]
                arg as? CharSequence ?: arg.toString()
            }
            out.replace(match.range.first, match.range.last + 1, replacement)
            start = match.range.first + replacement.length
        }
        return SpannedString(out)
    }
}
