/*
 * Room access to activity_state_piece, the saved state of each activity piece for a user. Reads
 * narrow step by step over the same key columns: user, product, course, unit and piece. The sync
 * reads add isSynchronized = 0 to pick rows not yet sent. The two update queries change rows in
 * place by those key columns rather than by id, while inserts come from BaseDao.
 */
package com.dratalor.aprendizaje.repositories.db.daos

import androidx.room.Dao
import androidx.room.Query
import com.dratalor.aprendizaje.repositories.db.dbEntities.ActivityStatePieceDbEntity

@Dao
abstract class ActivityStatePieceDbDao: BaseDao<ActivityStatePieceDbEntity> {

    /**
     * Matches all five key columns and returns null when no row does.
     */
    @Query("SELECT a.* FROM activity_state_piece a WHERE a.codUser=:codUser AND a.codProduct=:codProduct AND a.idCurso=:idCurso AND a.idUnit=:idUnit AND a.idPieza=:idPieza")
    abstract fun get(codUser: String, codProduct: String, idCurso: Int, idUnit: String, idPieza: String): ActivityStatePieceDbEntity?

    @Query("SELECT a.* FROM activity_state_piece a WHERE a.codUser=:codUser AND a.codProduct=:codProduct AND a.idCurso=:idCurso AND a.idUnit=:idUnit")
    abstract fun getStatePiecesUnit(codUser: String, codProduct: String, idCurso: Int, idUnit: String): List<ActivityStatePieceDbEntity>

    @Query("SELECT a.* FROM activity_state_piece a WHERE a.codUser=:codUser AND a.codProduct=:codProduct AND a.idCurso=:idCurso")
    abstract fun getStatePiecesCourse(codUser: String, codProduct: String, idCurso: Int): List<ActivityStatePieceDbEntity>

    @Query("SELECT a.* FROM activity_state_piece a WHERE a.codUser=:codUser AND a.codProduct=:codProduct")
    abstract fun getStatePiecesProduct(codUser: String, codProduct: String): List<ActivityStatePieceDbEntity>

    @Query("SELECT a.* FROM activity_state_piece a WHERE a.codUser=:codUser")
    abstract fun getStatePiecesUser(codUser: String): List<ActivityStatePieceDbEntity>

    /**
     * Returns rows of every user, unlike the other reads here, which all filter on codUser.
     */
    @Query("SELECT a.* FROM activity_state_piece a")
    abstract fun getAll(): List<ActivityStatePieceDbEntity>

    /**
     * The sync reads widen from course to product to the whole user, and each returns only rows
     * still marked unsynchronized.
     */
    @Query("SELECT a.* FROM activity_state_piece a WHERE a.codUser=:codUser and a.codProduct=:codProduct AND a.idCurso=:idCurso and a.isSynchronized=0")
    abstract fun getForSynchronizeCourse(codUser: String, codProduct: String, idCurso: Int): List<ActivityStatePieceDbEntity>

    @Query("SELECT a.* FROM activity_state_piece a WHERE a.codUser=:codUser and a.codProduct=:codProduct AND a.isSynchronized=0")
    abstract fun getForSynchronizeProduct(codUser: String, codProduct: String): List<ActivityStatePieceDbEntity>

    @Query("SELECT a.* FROM activity_state_piece a WHERE a.codUser=:codUser and a.isSynchronized=0")
    abstract fun getForSynchronize(codUser: String): List<ActivityStatePieceDbEntity>

    /**
     * Writes data, timestamp and flag to every row with these five keys and leaves comment and
     * grade as they are. With no matching row nothing is written, so a new piece must be inserted
     * first. A null timestamp or data stores NULL.
     */
    @Query("Update activity_state_piece Set data = :data, timeStamp = :timestamp, isSynchronized = :isSynchronized Where codUser=:codUser AND codProduct=:codProduct AND idCurso=:idCurso AND idUnit=:idUnit AND idPieza=:idPieza")
    abstract fun updateActivityState(codUser: String, codProduct: String, idCurso: Int, idUnit: String, idPieza: String, timestamp: Long?, data: String?, isSynchronized: Boolean)

    @Query("Update activity_state_piece Set data = :data, timeStamp = :timestamp, comment=:comment, grade=:grade, isSynchronized = :isSynchronized Where codUser=:codUser AND codProduct=:codProduct AND idCurso=:idCurso AND idUnit=:idUnit AND idPieza=:idPieza")
    abstract fun updateCompleteActivityState(codUser: String, codProduct: String, idCurso: Int, idUnit: String, idPieza: String, timestamp: Long?, data: String?, comment: String?, grade: String?, isSynchronized: Boolean)
}
