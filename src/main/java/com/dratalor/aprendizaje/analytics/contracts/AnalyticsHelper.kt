/*
 * Saves six user attributes to shared preferences and reads them back as a Bundle, using each
 * UserProperties propertyName as both the preference key and the Bundle key. setUserProperties has
 * to run first; until it does, getUserProperties returns empty strings.
 */
package com.dratalor.aprendizaje.analytics.contracts

import android.content.Context
import android.os.Bundle
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper

class AnalyticsHelper {
    companion object {
        /**
         * Each value is written in a separate call, so a later call overwrites every attribute,
         * and passing "" clears one.
         */
        internal fun setUserProperties(context: Context, userId: String, country: String, logged: Boolean, profileType: String, userType: String, school: String) {
            SharedPreferenceHelper.setSharedPreferenceString(context, UserProperties.USER_ID.propertyName, userId)
            SharedPreferenceHelper.setSharedPreferenceString(context, UserProperties.COUNTRY.propertyName, country)
            // The flag is stored as the text "true" or "false", and it is read back as that string
            // rather than as a Boolean.
            SharedPreferenceHelper.setSharedPreferenceString(context, UserProperties.LOGGED.propertyName, logged.toString())
            SharedPreferenceHelper.setSharedPreferenceString(context, UserProperties.PROFILE_TYPE.propertyName, profileType)
            SharedPreferenceHelper.setSharedPreferenceString(context, UserProperties.USER_TYPE.propertyName, userType)
            SharedPreferenceHelper.setSharedPreferenceString(context, UserProperties.SCHOOL.propertyName, school)
        }

        internal fun getUserProperties(context: Context): Bundle {
            val properties = Bundle()
            // The default "" puts an empty string, not null, in the Bundle for any key never
            // saved.
            properties.putString(UserProperties.USER_ID.propertyName, SharedPreferenceHelper.getSharedPreferenceString(context, UserProperties.USER_ID.propertyName, ""))
            properties.putString(UserProperties.COUNTRY.propertyName, SharedPreferenceHelper.getSharedPreferenceString(context, UserProperties.COUNTRY.propertyName, ""))
            properties.putString(UserProperties.LOGGED.propertyName, SharedPreferenceHelper.getSharedPreferenceString(context, UserProperties.LOGGED.propertyName, ""))
            properties.putString(UserProperties.PROFILE_TYPE.propertyName, SharedPreferenceHelper.getSharedPreferenceString(context, UserProperties.PROFILE_TYPE.propertyName, ""))
            properties.putString(UserProperties.USER_TYPE.propertyName, SharedPreferenceHelper.getSharedPreferenceString(context, UserProperties.USER_TYPE.propertyName, ""))
            properties.putString(UserProperties.SCHOOL.propertyName, SharedPreferenceHelper.getSharedPreferenceString(context, UserProperties.SCHOOL.propertyName, ""))
            return properties
        }
    }
}
