/*
 * Response-only Gson shape for a product code, title, cover URL and validity date; every field is
 * a String, including the date.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class CheckLicenseApiEntity {
    class ApiOutput(
            @SerializedName("codProduct")
            val codProduct: String,
    
            @SerializedName("titulo")
            val titulo: String,
    
            @SerializedName("urlPortada")
            val urlPortada: String,
    
            @SerializedName("fechaValida")
            val fechaValida: String
    )

}
