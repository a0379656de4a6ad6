/*
 * Identifies one unit by product code, numeric course id and unit id; it fills the
 * SyncCustomElements list of a sync request.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class SyncCustomElementApiEntity(
            @SerializedName("CodProduct")
            val codProduct: String,

            @SerializedName("CourseId")
            val idCourse: Int,

            @SerializedName("UnitId")
            val idUnit: String
)
