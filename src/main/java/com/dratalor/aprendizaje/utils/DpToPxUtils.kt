/*
 * Multiplies dp by the screen density and rounds: 10 dp at density 2.625 gives 26 px.
 */
package com.dratalor.aprendizaje.utils

import android.content.Context
import kotlin.math.roundToInt

object DpToPxUtils {
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
