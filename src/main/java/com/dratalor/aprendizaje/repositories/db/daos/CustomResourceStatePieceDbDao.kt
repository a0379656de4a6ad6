/*
 * Room access to custom_resource_state_piece, a per-user visible flag for each piece, keyed by
 * product, course, unit, piece and Moodle piece id. The delete queries narrow their scope by
 * adding key columns, from one user down to one unit. Reads return one unit's rows or a single
 * piece.
 */
package com.dratalor.aprendizaje.repositories.db.daos

import androidx.room.Dao
import androidx.room.Query
import com.dratalor.aprendizaje.repositories.db.dbEntities.CustomResourceStatePieceDbEntity

@Dao
abstract class CustomResourceStatePieceDbDao: BaseDao<CustomResourceStatePieceDbEntity> {


    /**
     * Deletes only the rows of the given user, not the whole table.
     */
    @Query("DELETE FROM custom_resource_state_piece where codUser=:codUser")
    abstract fun deleteAll(codUser: String)

    @Query("DELETE FROM custom_resource_state_piece where codUser=:codUser AND codProduct=:codProduct")
    abstract fun deleteByProduct(codUser: String, codProduct: String)

    @Query("DELETE FROM custom_resource_state_piece where codUser=:codUser AND codProduct=:codProduct AND idCurso=:idCurso")
    abstract fun deleteByCurso(codUser: String, codProduct: String, idCurso: Int)

    @Query("DELETE FROM custom_resource_state_piece where codUser=:codUser AND codProduct=:codProduct AND idCurso=:idCurso and idUnit=:idUnit")
    abstract fun deleteByUnit(codUser: String, codProduct: String, idCurso: Int, idUnit: String)

    @Query("SELECT c.* FROM custom_resource_state_piece c WHERE c.codUser=:codUser AND c.codProduct=:codProduct AND c.idCurso=:idCurso AND c.idUnit=:idUnit")
    abstract fun getByUnit(codUser: String, codProduct: String, idCurso: Int, idUnit: String): List<CustomResourceStatePieceDbEntity>

    /**
     * All six key values must match; returns null when no row does.
     */
    @Query("SELECT c.* FROM custom_resource_state_piece c WHERE c.codUser=:codUser AND c.codProduct=:codProduct AND c.idCurso=:idCurso AND c.idUnit=:idUnit AND c.idPieza=:idPieza AND c.idPiezaMoodle=:idPiezaMoodle")
    abstract fun get(codUser: String, codProduct: String, idCurso: Int, idUnit: String, idPieza: String, idPiezaMoodle: String): CustomResourceStatePieceDbEntity?
}
