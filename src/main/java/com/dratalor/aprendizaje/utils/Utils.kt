/*
 * Builds help and contact links from one base address plus fixed query parameters, and opens links
 * in an outside app.
 */
package com.dratalor.aprendizaje.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat

class Utils {
    companion object {
        /**
         * The getter runs on every read, so the link is built again each time. Uri.Builder encodes
         * each query value.
         */
        val helpURL: String
            get() {
                return Uri.parse(salesForceBaseURL).buildUpon()
                        .appendQueryParameter("origen", origenValue)
                        .appendQueryParameter("pais", paisValue)
                        .appendQueryParameter(languageParam, languageValue)
                        .build().toString()
            }

        /**
         * Uses the same parameters as helpURL, plus directoForm=true.
         */
        val contactURL: String
            get() {
                return Uri.parse(salesForceBaseURL).buildUpon()
                        .appendQueryParameter("origen", origenValue)
                        .appendQueryParameter("pais", paisValue)
                        .appendQueryParameter(languageParam, languageValue)
                        .appendQueryParameter(directoFormParam, directoFormValue)
                        .build().toString()
            }

        /**
         * Sends an ACTION_VIEW intent. If no app can handle the link, ActivityNotFoundException
         * reaches the caller, because nothing here catches it.
         */
        fun openUrl(context: Context, url: String) {
            val sendIntent = Intent(Intent.ACTION_VIEW)
            sendIntent.data = Uri.parse(url)
            ContextCompat.startActivity(context, sendIntent, null)
        }

        private const val origenParam = "origen"
        private const val origenValue = "bG9naW4uZWR1Y2Ftb3Muc20v"
        private const val paisParam = "pais"
        private const val paisValue = "RVNQ"
        private const val languageParam = "RVNQ"
        private const val languageValue = "RVNQ"
        private const val directoFormParam = "directoForm"
        private const val directoFormValue = "true"
        private const val salesForceBaseURL = "https://help-portal.example/publica/s"

        const val privacyURL = "http://login.portal.example/politica-de-privacidad"
    }
}
