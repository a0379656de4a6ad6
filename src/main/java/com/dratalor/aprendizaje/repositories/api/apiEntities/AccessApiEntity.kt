/*
 * Gson-mapped request and response shapes; the Kotlin property names differ from the JSON keys
 * they bind to.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class AccessApiEntity {
    /**
     * All three values are sent as plain strings, including the access date and time.
     */
    class ApiInput(
            @SerializedName("codUsuario")
            val codUser: String,
    
            @SerializedName("codProducto")
            val codProduct: String,
    
            @SerializedName("fechaAcceso")
            val accessDatetime: String)
    
    class ApiOutput(
            @SerializedName("Result")
            val result: Boolean)
}
