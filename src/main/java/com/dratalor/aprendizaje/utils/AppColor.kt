/*
 * Resolves the app's color resources to color ints once, against the Context passed in, so callers
 * read plain fields instead of calling ContextCompat each time.
 */
package com.dratalor.aprendizaje.utils

import android.content.Context

import androidx.core.content.ContextCompat

import com.dratalor.aprendizaje.R

/**
 * Values are fixed at construction, so a theme or configuration change needs a new instance.
 */
class AppColor(context: Context) {

    val white = ContextCompat.getColor(context, R.color.white)
    val black = ContextCompat.getColor(context, R.color.black)
    val mainBlue = ContextCompat.getColor(context, R.color.main_blue)
    val semiTransparentBlue = ContextCompat.getColor(context, R.color.semi_transparent_blue)
    val semiTransparentRed = ContextCompat.getColor(context, R.color.semi_transparent_red)
    val lightGray = ContextCompat.getColor(context, R.color.light_gray)
    val disableGray = ContextCompat.getColor(context, R.color.disable_gray_color)
    val darkGray = ContextCompat.getColor(context, R.color.dark_gray)
    val darkBlue = ContextCompat.getColor(context, R.color.darkBlue)
}
