/*
 * Holds the file paths of three weights of the Asap font under a fonts folder.
 */
package com.dratalor.aprendizaje.utils

object AppFont {
    val regular = "fonts/Asap-Regular.ttf"
    val semiBold = "fonts/Asap-SemiBold.ttf"
    val bold = "fonts/Asap-Bold.ttf"
}
