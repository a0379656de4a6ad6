/*
 * Gson request and response pair: one license id is sent under IdLicencia, and one
 * ValidationResult boolean is read back.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class CheckLicenseAcceptApiEntity {
    
    class ApiInput(
            @SerializedName("IdLicencia")
            val license: String
    )
    
    class ApiOutput(
            @SerializedName("ValidationResult")
            val checkLicenseResult: Boolean
    )
}
