/*
 * Response-only Gson shape holding one URL, read from the capitalized Url key.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class ExternalApiEntity {
    class ApiOutput(
            @SerializedName("Url")
            val Url: String
    )
}
