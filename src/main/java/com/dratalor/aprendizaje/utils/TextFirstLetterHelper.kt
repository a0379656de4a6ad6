/*
 * Builds initials from a name, such as for an avatar.
 */
package com.dratalor.aprendizaje.utils

object TextFirstLetterHelper {

    fun getFirstLetters(name: String): String {
        try {
            // Removes periods and commas, then splits on single spaces. Several spaces in a row
            // give empty pieces, and the emptiness check skips them.
            val wordSplit = name.replace("[.,]".toRegex(), "").split(" ".toRegex()).toTypedArray()
            var firstLetters = ""
            for (word in wordSplit) {
                if (word.isNotEmpty()) {
                    firstLetters += word[0]
                }
            }

            // "Ana M. López" gives "AML", which is cut to "AM". Input with no words gives "".
            return if (firstLetters.length > 1) {
                firstLetters.take(2)
            } else {
                firstLetters.take(1)
            }
        } catch (ignored: StringIndexOutOfBoundsException) {
        }
        return ""
    }


}
