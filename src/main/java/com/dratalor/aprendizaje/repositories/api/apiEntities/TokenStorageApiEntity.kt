/*
 * Gson wrapper for a reply that carries a single tokenStorage string, which may be null.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class TokenStorageApiEntity {
    class ApiOutput(
        @SerializedName("tokenStorage")
        val tokenStorage: String?)
}
