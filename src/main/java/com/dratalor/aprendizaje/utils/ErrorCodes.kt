/*
 * Turns a license-check error code, given as a string such as "-6", into a localized message from
 * the app's string resources.
 */
package com.dratalor.aprendizaje.utils

import android.content.Context

import com.dratalor.aprendizaje.R

object ErrorCodes {
  /**
   * Matching is on the exact string, so "6" or "-06" miss every branch; any code not listed falls
   * back to the same message as "-32".
   */
  fun getErrorLicense(code: String, context: Context): String {
    return when (code) {
      "-6" -> context.getString(R.string.check_license_validate_errorcode_6)
      "-7" -> context.getString(R.string.check_license_validate_errorcode_7)
      "-8" -> context.getString(R.string.check_license_validate_errorcode_8)
      "-9" -> context.getString(R.string.check_license_validate_errorcode_9)
      "-10" -> context.getString(R.string.check_license_validate_errorcode_10)
      "-11" -> context.getString(R.string.check_license_validate_errorcode_11)
      "-17" -> context.getString(R.string.check_license_validate_errorcode_17)
      "-29" -> context.getString(R.string.check_license_validate_errorcode_29)
      "-32" -> context.getString(R.string.check_license_validate_errorcode_32)
      "-34" -> context.getString(R.string.check_license_validate_errorcode_34)
      "-35" -> context.getString(R.string.check_license_validate_errorcode_35)
      "-49" -> context.getString(R.string.check_license_validate_errorcode_49)
      "-404" -> context.getString(R.string.check_license_validate_errorcode_404)
      else -> context.getString(R.string.check_license_validate_errorcode_32)
    }
  }
}
