/*
 * Generic insert and update shared by all DAOs here; REPLACE on insert deletes any row clashing on
 * the primary key before writing the new one.
 */
package com.dratalor.aprendizaje.repositories.db.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(objs: List<T>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(obj: T)
}
