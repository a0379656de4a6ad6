/*
 * Keeps one password per user code in an encrypted SharedPreferences file and offers an MD5 hex
 * digest. Each save, read or delete rebuilds the master key and the preferences through
 * getEncryptedPreferences, which encrypts keys with AES256-SIV and values with AES256-GCM. Writes
 * use apply, so they reach disk asynchronously.
 */
package com.dratalor.aprendizaje.helpers

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import java.security.MessageDigest

/**
 * Encrypt. Clase para guardar datos en preferencias de la app de forma cifrada
 */
class EncryptHelper {
    companion object {


        fun md5Encrypt(strEncypt: String): String {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(strEncypt.toByteArray())
            // Each byte becomes two lowercase hex digits, so the 16-byte MD5 digest always yields
            // 32 characters.
            return bytes.joinToString("") { "%02x".format(it) }
        }

        private fun getEncryptedPreferences(context: Context): SharedPreferences {
            val masterKey = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            // Every call opens the same "encrypted_preferences" file, so all methods share one
            // store keyed by codUser.
            return EncryptedSharedPreferences.create(
                context,
                "encrypted_preferences",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

        fun savePassword(password: String,codUser:String, context: Context) {
            val preferences = getEncryptedPreferences(context)
            // Saving again for the same codUser replaces the earlier password.
            preferences.edit().putString(codUser, password).apply()
        }

        fun getPasswordByCodUser(codUser:String?, context: Context): String {
            val preferences = getEncryptedPreferences(context)
            // An unknown codUser yields "", which looks the same as a stored empty password.
            return preferences.getString(codUser, "") ?: ""
        }
        fun deleteByCodUser(codUser:String, context: Context) {
            val preferences = getEncryptedPreferences(context)
            preferences.edit().remove(codUser).apply()
        }
    }
}
