/*
 * Row of activity_state_piece: keys from user down to piece, piece type, saved data, timestamp,
 * comment, grade and a synchronized flag.
 */
package com.dratalor.aprendizaje.repositories.db.dbEntities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "activity_state_piece")
class ActivityStatePieceDbEntity(var codUser: String,
                                 var codProduct: String,
                                 var idCurso: Int,
                                 var idUnit: String,
                                 var idPieza: String,
                                 var tipoPieza: String,
                                 var data: String?,
                                 var timeStamp: Long?,
                                 var comment: String?,
                                 var grade: String?,
                                 var isSynchronized: Boolean) {

    /**
     * At 0, Room generates the id on insert; the key columns are not unique, so repeated inserts
     * add rows.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
