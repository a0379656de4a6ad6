/*
 * Reports whether a network is active and connected by reading ConnectivityManager's deprecated
 * activeNetworkInfo; with no active network the null-safe comparison gives false.
 */
package com.dratalor.aprendizaje.helpers

import android.content.Context
import android.net.ConnectivityManager

class NetworkHelper {
    companion object {
        /**
         * True when the device has a connected network.
         */
        @Suppress("DEPRECATION")
        fun isOnline(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connectivityManager.activeNetworkInfo?.isConnected == true
        }
    }
}
