/*
 * Row of custom_resource_state_piece: user, product, course, unit, piece and Moodle piece ids plus
 * a visible flag.
 */
package com.dratalor.aprendizaje.repositories.db.dbEntities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "custom_resource_state_piece")
class CustomResourceStatePieceDbEntity(var codUser: String,
                                       var codProduct: String,
                                       var idCurso: Int,
                                       var idUnit: String,
                                       var idPieza: String,
                                       var idPiezaMoodle: String,
                                       var visible: Boolean) {

    /**
     * At 0, Room generates a new id on insert, so a REPLACE insert never clashes on it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
