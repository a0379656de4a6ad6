/*
 * Checks a license key's shape: exactly 17 characters, no lowercase, and three groups of five
 * letters or digits joined by hyphens, such as "ABCDE-12345-FGHIJ".
 */
package com.dratalor.aprendizaje.utils

import java.util.Locale

object LicenseValidatorHelper {
  fun validate(license: String): Boolean {
    return validateLenght(license) && validateCaps(license) && validateText(license)
  }

  fun validateLenght(license: String): Boolean {
    return license.length == 17
  }

  fun validateCaps(license: String): Boolean {
    return license == license.uppercase(Locale.getDefault())
  }

  fun validateText(license: String): Boolean {
    return license.matches("[A-Za-z0-9]{5}[-][A-Za-z0-9]{5}[-][A-Za-z0-9]{5}".toRegex())
  }
}
