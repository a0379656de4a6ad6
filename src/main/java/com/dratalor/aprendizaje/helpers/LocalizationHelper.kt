/*
 * Gives a context whose resources use a chosen locale, by setting that locale on the context's
 * configuration and wrapping a configuration context built from it.
 */
package com.dratalor.aprendizaje.helpers

import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

class LocalizationHelper {
    companion object {
        /**
         * Returns a context whose resources use the given locale.
         */
        fun wrap(context: Context, locale: Locale): ContextWrapper {
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            return ContextWrapper(context.createConfigurationContext(configuration))
        }
    }
}
