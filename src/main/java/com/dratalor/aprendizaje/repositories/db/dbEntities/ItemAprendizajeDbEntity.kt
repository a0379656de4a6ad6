/*
 * Row of item_aprendizaje: the same six key columns as the custom resource state, plus piece type,
 * name and section.
 */
package com.dratalor.aprendizaje.repositories.db.dbEntities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "item_aprendizaje")
class ItemAprendizajeDbEntity(var codUser: String,
                              var codProduct: String,
                              var idCurso: Int,
                              var idUnit: String,
                              var idPieza: String,
                              var idPiezaMoodle: String,
                              var tipoPieza: String,
                              var nombrePieza: String,
                              var seccion: String) {

    /**
     * Room generates this id on insert while it is 0; the key columns carry no unique index.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
