/*
 * Gson request and response pair: a course id and a group key go out, and a single
 * ValidationResult boolean comes back.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class GroupApiEntity {
    class ApiInput(
            @SerializedName("idCourse")
            val idCourse: String,
            @SerializedName("keyGroup")
            val keyGroup: String
    )
    class ApiOutput(
            @SerializedName("ValidationResult")
            val groupResult: Boolean
    )
}
