/*
 * Models the states of a license check screen: waiting for input, a found license or a typed
 * error, then success or a text error after adding a license.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import com.dratalor.aprendizaje.model.LicenseModel
import com.dratalor.aprendizaje.model.MessageType

sealed class CheckLicenseViewState {
    object Input : CheckLicenseViewState()

    data class LicenseSuccess(val license: LicenseModel) : CheckLicenseViewState()

    data class LicenseError(val messageError: MessageType) : CheckLicenseViewState()

    object LicenseAddSuccess: CheckLicenseViewState()

    data class LicenseAddError(val messageError: String) : CheckLicenseViewState()
}
