/*
 * Checks license codes and adds licenses for one user through LicenseServices, which is backed by
 * AppDatabase, and reports each result to an output as a CheckLicenseViewState. checkLicenseAction
 * runs LicenseValidatorHelper first and queries the service only when the format passes.
 * addLicense rejects only blank codes before calling the service. Both run synchronously on the
 * caller's thread. Results go through a weak reference, so they are dropped once the output has
 * been collected.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import android.content.Context

import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.LicenseServices
import com.dratalor.aprendizaje.utils.LicenseValidatorHelper

import java.lang.ref.WeakReference

class CheckLicenseInteractor(context: Context, private val codUser: String):
    CheckLicenseContract.InteractorInput {

    // The output is held weakly so it does not keep the presenter alive
    private var weakOutput: WeakReference<CheckLicenseContract.InteractorOutput>? = null

    /**
     * Returns null when nothing was set or when the referent has been collected; the ?. calls then
     * skip the callback.
     */
    override var output: CheckLicenseContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {
            weakOutput = WeakReference(value)
        }

    private val database = AppDatabase.getInstance(context)
    private val licenseServices = LicenseServices(context, database)


    override fun checkLicenseAction(license: String) {

        // Rejects an invalid format without calling the service.
        if (!LicenseValidatorHelper.validate(license)) {
            output?.onLicenseError(
                CheckLicenseViewState.LicenseError(
                    MessageType.LICENCE_NOT_VALID
                )
            )

        } else {
            val licenseModel =
                licenseServices.checkLicense(codUser, license)

            // Success needs data present and no error; anything else is reported as a LicenseError
            // built from the returned error.
            if (licenseModel.data != null && licenseModel.error == null) {
                output?.onLicenseSuccess(
                    CheckLicenseViewState.LicenseSuccess(
                        licenseModel.data!!
                    )
                )
            } else {
                output?.onLicenseError(
                    CheckLicenseViewState.LicenseError(
                        licenseModel.error!!
                    )
                )
            }
        }
    }

    override fun addLicense(license: String) {
        // Example: "   " trims to empty and is rejected with LICENCE_NOT_VALID, without calling
        // the service.
        if (license.trim().isEmpty()) {
            output?.onLicenseError(CheckLicenseViewState.LicenseError(MessageType.LICENCE_NOT_VALID))
        } else {

            val licenseModel =
                licenseServices.addLicense(codUser, license)

            // Only data is checked here. Failures are sent through onLicenseError but wrapped as
            // LicenseAddError, which the dialog shows on the confirmation screen.
            if (licenseModel.data != null) {
                output?.onLicenseAddSuccess()
            }
            else {
                output?.onLicenseError(CheckLicenseViewState.LicenseAddError(licenseModel.error!!))
            }
        }
    }

}
