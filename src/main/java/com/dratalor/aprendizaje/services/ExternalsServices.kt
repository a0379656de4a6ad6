/*
 * Wraps license and external-link requests so each runs only when the device is online and a
 * stored user exists, using the executeSafeApi guard inherited from BaseServices. The block passed
 * to that guard writes into a local result or URL string, which the method returns after the guard
 * finishes. An offline device gets WITHOUT_CONEXION_GENERIC or an empty URL, and no request is
 * made.
 */
package com.dratalor.aprendizaje.services

import android.content.Context
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.LicenseModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ResultModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.repositories.api.CheckLicenseApiRepository
import com.dratalor.aprendizaje.repositories.api.ExernalsApiReposity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class ExternalsServices(
    private val context: Context,
    database: AppDatabase?
) : BaseServices(context, database)  {

    fun addLicense(
        codUser: String,
        license: String
    ): ResultModel<Boolean, MessageType> {
        // If executeSafeApi redirects without running the block, this comes back with neither data
        // nor error set.
        val resultModel = ResultModel<Boolean, MessageType>()

        //Validations
        if(NetworkHelper.isOnline(context)) {
            executeSafeApi (codUser) { user ->
                val result = CheckLicenseApiRepository.addLicense(
                    license,
                    user.jwt!!
                )
                // Both null and false responses count as an invalid license, so data is only ever
                // set to true.
                if (result.resultData != null && result.resultData != false) {
                    resultModel.data = result.resultData
                } else {
                    resultModel.error = MessageType.LICENCE_NOT_VALID
                }
            }
        } else {
            resultModel.error = MessageType.WITHOUT_CONEXION_GENERIC
        }
        return resultModel
    }

    fun checkLicense(
        codUser: String,
        license: String
    ): ResultModel<LicenseModel, MessageType> {
        val resultModel = ResultModel<LicenseModel, MessageType>()

        //Validations
        if(NetworkHelper.isOnline(context)) {
            executeSafeApi (codUser) { user ->
                val result = CheckLicenseApiRepository.checkLicense(
                    license,
                    user.jwt!!
                )
                if (result.resultData != null) {
                    resultModel.data = result.resultData
                }
                else {
                    // A missing errorData throws here, which executeSafeApi treats as a failure.
                    // Only an error message equal to "302" maps to LICENCE_USED; any other or
                    // empty message maps to LICENCE_NOT_VALID.
                    if(result.errorData!!.message.isNullOrEmpty() || !result.errorData!!.message.equals("302")) {
                        resultModel.error = MessageType.LICENCE_NOT_VALID
                    }
                    else
                    {
                        resultModel.error = MessageType.LICENCE_USED
                    }
                }
            }
        } else {
            resultModel.error = MessageType.WITHOUT_CONEXION_GENERIC
        }
        return resultModel
    }

    fun getExternalUrl(
        user: UserModel,
        type: TypesExternalsUrlEnum,
        idCurso: Int,
        idUnit: String,
        pieza: UnitPieceGsonModel?
    ): String {
        var externalUrl = ""
        //Validations
        if(NetworkHelper.isOnline(context)) {
            // Prefers the piece's id and falls back to idPiezaMoodle only when id is the empty
            // string. With no piece, the id is empty. For example, id "" and idPiezaMoodle "57"
            // give "57".
            var idPiezaMoodle = if (pieza!= null)
                if (pieza?.id != "") (pieza?.id)!! else (pieza?.idPiezaMoodle)!! else ""
            // The lambda ignores the user the guard supplies and passes the caller's user object
            // to the repository.
            executeSafeApi (user.codUser) {
                externalUrl = ExernalsApiReposity.getExternalUrl(
                    user,
                    type,
                    idCurso,
                    idUnit,
                    idPiezaMoodle
                )
            }
        }
        return externalUrl
    }
}
