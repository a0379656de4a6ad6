/*
 * Holds a custom resource state record from the SyncCustomStates list of a sync response. It
 * shares the activity record's user, product, course, unit and piece keys, and adds a second piece
 * id under IdPiezaMoodle and a Visible flag.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class SyncCustomResourceStatePieceApiEntity(
        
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
        
                @SerializedName("IdPiezaMoodle")
                val idPiezaMoodle: String,
        
                @SerializedName("Visible")
                val visible: Boolean
)
