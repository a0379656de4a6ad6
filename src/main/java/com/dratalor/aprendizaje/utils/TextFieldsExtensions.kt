/*
 * Three extensions that load a typeface from an asset path and set it on a text view, an input
 * field or a button. A path that is missing makes createFromAsset throw.
 */
package com.dratalor.aprendizaje.utils

import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textfield.TextInputEditText

fun TextView.setFont(path: String) {
    this.typeface = Typeface.createFromAsset(this.context.assets, path)
}

fun TextInputEditText.setFont(path: String) {
    this.typeface = Typeface.createFromAsset(this.context.assets, path)
}

fun AppCompatButton.setFont(path: String) {
    this.typeface = Typeface.createFromAsset(this.context.assets, path)
}
