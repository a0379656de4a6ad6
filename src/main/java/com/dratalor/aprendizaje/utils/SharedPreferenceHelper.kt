/*
 * Keeps small app settings and per-user device ids in the app's private SharedPreferences. The
 * typed getters and setters and restoreDefault all use the fixed file PREF_FILE, while the
 * device-id methods use the file named by sharedPrefDbName, so the two groups never see each
 * other's keys. Each write goes through apply(), which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.dratalor.aprendizaje.utils

import android.content.Context
import com.dratalor.aprendizaje.R
import java.util.UUID

class SharedPreferenceHelper {

    companion object {

        const val DID_ENTER_ANY_LICENSE  = "DID_ENTER_ANY_LICENSE"

        /**
         * This is a var, so changing it sends later getDeviceId and deleteDeviceId calls to
         * another file, and ids saved before the change are no longer found there.
         */
        var sharedPrefDbName = "MyAPPDB";

        private const val PREF_FILE = "PREF"

        /**
         * Copies the string saved under the default_language resource key into the
         * default_language_piece key. If no value was saved, it writes "".
         */
        internal fun restoreDefault(context: Context) {
            val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
            val editor = prefs.edit()

            editor.putString(context.getString(R.string.default_language_piece),
                    getSharedPreferenceString(context, context.getString(R.string.default_language), ""))
            editor.apply()
        }

        internal fun setSharedPreferenceString(context: Context, key: String, value: String) {
            val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString(key, value)
            editor.apply()
        }

        internal fun setSharedPreferenceInt(context: Context, key: String, value: Int) {
            val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putInt(key, value)
            editor.apply()
        }

        internal fun setSharedPreferenceBoolean(context: Context, key: String, value: Boolean) {
            val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean(key, value)
            editor.apply()
        }

        /**
         * The return type is nullable. SharedPreferences throws ClassCastException if the key was
         * saved with another type, and that also holds for the Int and Boolean getters.
         */
        internal fun getSharedPreferenceString(context: Context, key: String, defValue: String): String? {
            val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
            return prefs.getString(key, defValue)
        }

        internal fun getSharedPreferenceInt(context: Context, key: String, defValue: Int): Int {
            val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
            return prefs.getInt(key, defValue)
        }

        internal fun getSharedPreferenceBoolean(context: Context, key: String, defValue: Boolean): Boolean {
            val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
            return prefs.getBoolean(key, defValue)
        }

        /**
         * Creates an id the first time it is asked for a user and returns the same one after that,
         * until deleteDeviceId removes it. The key is "device_id" plus codUser, so codUser "42"
         * gives the key "device_id42".
         */
        fun getDeviceId(codUser: String, context: Context): String {
            val sharedPref = context.getSharedPreferences(sharedPrefDbName, Context.MODE_PRIVATE)
            var uniqueID = sharedPref.getString("device_id" + codUser, null)
            if (uniqueID == null) {
                uniqueID = generateUniqueID()
                val editor = sharedPref.edit()
                editor.putString("device_id" + codUser, uniqueID)
                editor.apply()
            }
            return uniqueID
        }

        fun deleteDeviceId(codUser: String, context: Context) {
            val sharedPref = context.getSharedPreferences(sharedPrefDbName, Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.remove("device_id" + codUser)
            editor.apply()
        }

        /**
         * Gives a random version-4 UUID as a 36-character string.
         */
        fun generateUniqueID(): String {
            return UUID.randomUUID().toString()
        }

    }
}
