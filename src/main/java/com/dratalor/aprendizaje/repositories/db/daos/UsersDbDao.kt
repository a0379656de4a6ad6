/*
 * Room access to the users table: lookups by codUser or login name, clearing the isLogged flag,
 * deleting one user, all users or all but one, and reading a user's language.
 */
package com.dratalor.aprendizaje.repositories.db.daos

import androidx.room.Dao
import androidx.room.Query
import com.dratalor.aprendizaje.repositories.db.dbEntities.UserEntity

@Dao
abstract class UsersDbDao: BaseDao<UserEntity> {

    @Query("SELECT * FROM users WHERE codUser = :codUser")
    abstract fun getByCodUser(codUser: String): UserEntity?

    @Query("SELECT * FROM users WHERE user = :user")
    abstract fun getByUser(user: String): UserEntity?

    @Query("SELECT * FROM users WHERE 1")
    abstract fun getAllUsers(): List<UserEntity>

    @Query("UPDATE Users SET isLogged = 0 WHERE codUser = :codUser")
    abstract fun clearLoggedByCodUser(codUser: String)

    @Query("DELETE FROM users WHERE codUser = :codUser")
    abstract fun deleteByCodUser(codUser: String)

    @Query("DELETE FROM users")
    abstract fun deleteAllUsers()

    /**
     * Keeps only the given user and deletes every other one; getAllUsersNotIn below lists those
     * same codes.
     */
    @Query("DELETE FROM users WHERE codUser != :codUser")
    abstract fun deleteAllUsers(codUser: String)

    @Query("SELECT codUser FROM users WHERE codUser != :codUser")
    abstract fun getAllUsersNotIn(codUser: String): List<String>

    /**
     * Null when the user does not exist or has no language set.
     */
    @Query("SELECT language from users WHERE codUser = :codUser")
    abstract fun getLanguage(codUser: String): String?

    @Query("SELECT COUNT(*) FROM users")
    abstract fun getNumUsers(): Int

}
