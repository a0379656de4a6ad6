/*
 * Sends app events and screen names to Firebase Analytics behind the AnalyticsService contract.
 * initialize must run first, because every other method uses the lateinit firebaseAnalytics and
 * would otherwise throw UninitializedPropertyAccessException. The parameter overloads copy each
 * map entry into a Bundle as a string, then add version and environment entries, and a null map
 * logs nothing.
 */
package com.dratalor.aprendizaje.analytics.services

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsHelper
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsService
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter

/**
 * Sent as the version parameter with every event that carries parameters.
 */
private const val VERSION_NAME = "1.6.1"
/**
 * Because it is "pro", the environment parameter is always "Produccion".
 */
private const val FLAVOR = "pro"

class FirebaseAnalyticsService : AnalyticsService {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initialize(contex: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(contex)
    }

    override fun trackEvent(event:Event) {
        // Logs under event.eventName with no parameters, like the overloads below.
        firebaseAnalytics.logEvent(event.eventName, null)
    }

    override fun trackEvent(event: Event, parameters: Map<String, String>?) {
        // A null map skips the event entirely, while an empty map still logs it with only the
        // version and environment entries.
        if (parameters != null) {
            val bundle = Bundle()
            for ((key, value) in parameters) {
                bundle.putString(key, value)
            }
            // Written after the map entries, so these two values replace any map entry that uses
            // the same parameter names.
            bundle.putString(EventParameter.VERSION.parameterName, VERSION_NAME )
            bundle.putString(EventParameter.ENVIRONMENT.parameterName,  if (FLAVOR == "pro") "Produccion" else "Desarrollo" )

            firebaseAnalytics.logEvent(event.eventName, bundle)
        }
    }

    override fun trackEvent(context: Context, event:Event, parameters: Map<String, String>?) {
        if (parameters != null) {
            // Starts from the user-property bundle, so map entries with the same keys overwrite
            // those properties.
            val bundle = AnalyticsHelper.getUserProperties(context)
            for ((key, value) in parameters) {
                bundle.putString(key, value)
            }
            bundle.putString(EventParameter.VERSION.parameterName, VERSION_NAME )
            bundle.putString(EventParameter.ENVIRONMENT.parameterName,  if (FLAVOR == "pro") "Produccion" else "Desarrollo" )

            firebaseAnalytics.logEvent(event.eventName, bundle)
        }
    }

    override fun setScreenName(activity: AppCompatActivity, screenName: String?, screenClass: String?) {
        firebaseAnalytics.setCurrentScreen(activity, screenName,screenClass)
    }

}
