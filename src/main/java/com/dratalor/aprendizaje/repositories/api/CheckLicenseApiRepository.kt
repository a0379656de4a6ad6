/*
 * Calls the user API's license endpoints with the caller's JWT. checkLicense fetches the license
 * details and maps them to a LicenseModel, while addLicense accepts a license and returns the
 * server's Boolean flag. Both build the client from AppConfig.urlApiUser, run the call through
 * executeApiQuery and copy its outcome into a fresh ApiResultEntity.
 */
package com.dratalor.aprendizaje.repositories.api

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.model.LicenseModel
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.CheckLicenseAcceptApiEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.CheckLicenseApiEntity
import com.dratalor.aprendizaje.repositories.api.interfaces.CheckLicenseApiInterface

class CheckLicenseApiRepository : BaseApiRepository() {

    companion object {
        fun checkLicense(license: String, jwt: String):
                ApiResultEntity<LicenseModel> {
            val apiResult: ApiResultEntity<LicenseModel> = ApiResultEntity()

            val apiClient = getApiClient(AppConfig.urlApiUser, jwt)
            val checkLicenseApiInterface = apiClient.create(CheckLicenseApiInterface::class.java)
            val checkLicenseResult = executeApiQuery { checkLicenseApiInterface.checkLicenseAsync(license) }

            // On success only the mapped model is set; the error is copied only when there is no
            // result data.
            if (checkLicenseResult.resultData != null) {
                // This is a non-null cast, so result data of another type throws
                // ClassCastException here.
                val licenseResultEntity = checkLicenseResult.resultData as CheckLicenseApiEntity
                        .ApiOutput
                apiResult.resultData = licenseResultEntityToLicenseModel(licenseResultEntity)
            } else {
                apiResult.errorData = checkLicenseResult.errorData
            }

            return apiResult
        }

        fun addLicense(license: String, jwt: String): ApiResultEntity<Boolean> {
            val apiResult: ApiResultEntity<Boolean> = ApiResultEntity()

            val apiClient = getApiClient(AppConfig.urlApiUser, jwt)
            val checkLicenseApiInterface = apiClient.create(CheckLicenseApiInterface::class.java)
            val addLicenseResultEntity = executeApiQuery {
                val checkLicenseInput = CheckLicenseAcceptApiEntity.ApiInput(license)
                checkLicenseApiInterface.acceptLicenseAsync(checkLicenseInput)
            }
            // The nullable cast turns a missing result into null instead of throwing, and
            // resultData then stays null.
            val addLicenseResult = addLicenseResultEntity.resultData as CheckLicenseAcceptApiEntity
            .ApiOutput?

            apiResult.resultData = addLicenseResult?.checkLicenseResult
            // Unlike checkLicense, the error is copied whether or not a result came back.
            apiResult.errorData = addLicenseResultEntity.errorData

            return apiResult
        }

        private fun licenseResultEntityToLicenseModel(licenseResult: CheckLicenseApiEntity.ApiOutput):
                LicenseModel {
            // The arguments are positional, so their order must match the LicenseModel
            // constructor.
            return LicenseModel(licenseResult.codProduct, licenseResult.titulo,
                    licenseResult.urlPortada, licenseResult.fechaValida)
        }
    }

}
