/*
 * Holds one activity state record, keyed by user, product, numeric course id, unit and piece,
 * along with the piece type and optional data, timestamp, comment and grade. SyncApiEntity uses
 * this same class in both the request body and the response, so its JSON keys serve both
 * directions.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class SyncActivityStatePieceApiEntity(

            @SerializedName("CodUser")
            val codUser: String,

            @SerializedName("CodProduct")
            val codProduct: String,

            @SerializedName("CourseId")
            val idCourse: Int,

            @SerializedName("IdUnit")
            val idUnit: String,

            @SerializedName("IdPieza")
            val idPieza: String,

            @SerializedName("TipoPieza")
            val tipoPieza: String,

            @SerializedName("Data")
            val data: String?,

            @SerializedName("TimeStamp")
            val timestamp: Long?,

            @SerializedName("Comment")
            val comment: String?,

            @SerializedName("Grade")
            val grade: String?
)
