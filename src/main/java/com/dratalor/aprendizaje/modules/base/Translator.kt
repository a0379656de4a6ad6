/*
 * Lets a view turn a string resource id into its text.
 */
package com.dratalor.aprendizaje.modules.base

interface Translator {
    fun getString(stringId: Int): String
}
