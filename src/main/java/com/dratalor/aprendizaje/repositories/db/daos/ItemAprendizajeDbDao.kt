/*
 * Room access to item_aprendizaje, the per-user list of pieces with type, name and section, keyed
 * the same way as the custom resource state table. Deletes go from a whole user down to one unit.
 * Reads return a unit's items or one item matched on all six key columns.
 */
package com.dratalor.aprendizaje.repositories.db.daos

import androidx.room.Dao
import androidx.room.Query
import com.dratalor.aprendizaje.repositories.db.dbEntities.ItemAprendizajeDbEntity

@Dao
abstract class ItemAprendizajeDbDao: BaseDao<ItemAprendizajeDbEntity> {

    /**
     * Limited to one user's rows despite the name.
     */
    @Query("DELETE FROM item_aprendizaje where codUser=:codUser")
    abstract fun deleteAll(codUser: String)

    @Query("DELETE FROM item_aprendizaje where codUser=:codUser AND codProduct=:codProduct")
    abstract fun deleteByProduct(codUser: String, codProduct: String)

    @Query("DELETE FROM item_aprendizaje where codUser=:codUser AND codProduct=:codProduct AND idCurso=:idCurso")
    abstract fun deleteByCurso(codUser: String, codProduct: String, idCurso: Int)

    @Query("DELETE FROM item_aprendizaje where codUser=:codUser AND codProduct=:codProduct AND idCurso=:idCurso and idUnit=:idUnit")
    abstract fun deleteByUnit(codUser: String, codProduct: String, idCurso: Int, idUnit: String)

    /**
     * Returns an empty list when the unit has no stored items.
     */
    @Query("SELECT i.* FROM item_aprendizaje i WHERE i.codUser=:codUser AND i.codProduct=:codProduct AND i.idCurso=:idCurso AND i.idUnit=:idUnit")
    abstract fun getByUnit(codUser: String, codProduct: String, idCurso: Int, idUnit: String): List<ItemAprendizajeDbEntity>

    @Query("SELECT i.* FROM item_aprendizaje i WHERE i.codUser=:codUser AND i.codProduct=:codProduct AND i.idCurso=:idCurso AND i.idUnit=:idUnit AND i.idPieza=:idPieza AND i.idPiezaMoodle=:idPiezaMoodle")
    abstract fun get(codUser: String, codProduct: String, idCurso: Int, idUnit: String, idPieza: String, idPiezaMoodle: String): ItemAprendizajeDbEntity
}
