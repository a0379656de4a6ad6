/*
 * Reads and writes users through the users DAO, converting between UserModel and UserEntity, with
 * every DAO call run inside executeQuery from BaseDbRepository. Query methods assign their result
 * to a local variable inside the executeQuery block and return it afterwards, so they rely on that
 * block having run by the time executeQuery returns. save looks up the user by codUser to pick
 * insert or update; both paths hand the password to EncryptHelper and write the entity with an
 * empty password. updateStorage instead writes the model's password straight into the entity.
 */
package com.dratalor.aprendizaje.repositories.db

import android.content.Context
import com.dratalor.aprendizaje.helpers.EncryptHelper
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.db.dbEntities.UserEntity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class UsersDbRepository : BaseDbRepository() {

    companion object {

        fun save(userModel: UserModel, database: AppDatabase, context: Context) {
            // An existing row with the same codUser means update; no row means insert, so codUser
            // acts as the key for saving.
            val actualUser: UserModel? = getByCodUser(userModel.codUser, database)
            if (actualUser == null) {
                insert(userModel, database, context)
            } else {
                update(userModel, database, context)
            }
        }

        fun getByUser(user: String, database: AppDatabase): UserModel? {
            var query: UserEntity? = null
            executeQuery {
                query =
                    database.usersDao().getByUser(user)
            }
            // A null query, meaning no row was found or the block never assigned it, gives a null
            // model.
            return userEntityToUserModel(query)
        }

        fun getByCodUser(codUser: String, database: AppDatabase): UserModel? {
            var query: UserEntity? = null
            executeQuery {
                query =
                    database.usersDao().getByCodUser(codUser)
            }
            return userEntityToUserModel(query)
        }

        fun getAllUsers(database: AppDatabase): List<UserModel> {
            var query: List<UserEntity>? = null
            executeQuery {
                query =
                    database.usersDao().getAllUsers()
            }
            // Throws if query is still null, or if any row has one of the columns that
            // userEntityToUserModel forces non-null set to null.
            return query!!.map { userEntityToUserModel(it)!! }
        }

        fun getNumUsers(database: AppDatabase): Int {
            var query = 0
            executeQuery {
                query =
                    database.usersDao().getNumUsers()
            }
            // Starts at 0, so 0 is returned if the block does not assign a count.
            return query
        }

        fun clearLoggedByCodUser(codUser: String, database: AppDatabase) {
            executeQuery {
                database.usersDao().clearLoggedByCodUser(codUser)
            }
        }

        fun deleteUser(codUser: String, database: AppDatabase) {
            executeQuery {
                database.usersDao().deleteByCodUser(codUser)
            }
        }

        fun deleteAllUser(codUser: String, database: AppDatabase): List<String> {
            var listCodUsers: List<String> = emptyList()
            executeQuery {
                // The list is read before the delete in the same block, so it holds the codes as
                // they were before deleting; swapping the two lines would change the result.
                listCodUsers = database.usersDao().getAllUsersNotIn(codUser)
                database.usersDao().deleteAllUsers(codUser)
            }
            return listCodUsers
        }

        fun deleteAllUsers(database: AppDatabase) {
            executeQuery {
                database.usersDao().deleteAllUsers()
            }
        }

        fun getLanguage(codUser: String, database: AppDatabase): String? {
            // "es" is returned only if the block does not run; a null from the DAO replaces it and
            // is returned as null.
            var userLanguage: String? = "es"
            executeQuery {
                userLanguage = database.usersDao().getLanguage(codUser)
            }
            return userLanguage
        }

        private fun insert(userModel: UserModel, database: AppDatabase, context: Context) {
            // The password goes to EncryptHelper before the row is written, so a failure in
            // executeQuery can leave a stored password with no matching row.
            EncryptHelper.savePassword(userModel.pass, userModel.codUser, context)
            val userEntity: UserEntity = userModelToUserEntity(userModel)
            executeQuery {
                database.usersDao().insert(userEntity)
            }
        }

        private fun update(userModel: UserModel, database: AppDatabase, context: Context) {
            EncryptHelper.savePassword(userModel.pass, userModel.codUser, context)
            val userEntity: UserEntity = userModelToUserEntity(userModel)
            executeQuery {
                database.usersDao().update(userEntity)
            }
        }

        /**
         * Unlike update, this skips EncryptHelper and keeps userModel.pass in the entity.
         */
        fun updateStorage(userModel: UserModel, database: AppDatabase) {
            val userEntity: UserEntity = userModelToUserEntityUpdate(userModel)
            executeQuery {
                database.usersDao().update(userEntity)
            }
        }

        private fun userEntityToUserModel(userEntity: UserEntity?): UserModel? {
            return if (userEntity != null) {
                // pass, language, baseDecimal, numDecimales, charDecimal and lastOnlineLoginDate
                // are forced non-null, so a row with any of them null throws a
                // NullPointerException here; rows written by insert or update store "" as the
                // password, which passes.
                UserModel(
                    userEntity.codUser,
                    userEntity.codCountry,
                    userEntity.idRol,
                    userEntity.isUserEducamos,
                    userEntity.codSchool,
                    userEntity.name,
                    userEntity.surnames,
                    userEntity.jwt,
                    userEntity.urlBase,
                    userEntity.geographicalArea,
                    userEntity.user,
                    userEntity.pass!!,
                    userEntity.language!!,
                    userEntity.baseDecimal!!,
                    userEntity.numDecimales!!,
                    userEntity.charDecimal!!,
                    userEntity.lastOnlineLoginDate!!,
                    userEntity.isLogged
                )
            } else {
                null
            }
        }

        // The password is stored through EncryptHelper, so the entity keeps an empty one
        private fun userModelToUserEntity(userModel: UserModel): UserEntity {
            // The arguments are positional, so their order must follow the UserEntity constructor;
            // the twelfth one is the password slot.
            return UserEntity(
                userModel.codUser,
                userModel.codCountry,
                userModel.idRol,
                userModel.isUserEducamos,
                userModel.codSchool,
                userModel.name,
                userModel.surnames,
                userModel.jwt,
                userModel.urlBase,
                userModel.geographicalArea,
                userModel.user,
                "",
                userModel.language,
                userModel.baseDecimal,
                userModel.numDecimales,
                userModel.charDecimal,
                userModel.lastOnlineLoginDate,
                userModel.isLogged
            )
        }

        private fun userModelToUserEntityUpdate(userModel: UserModel): UserEntity {
            // This matches userModelToUserEntity field for field, except that the password slot
            // takes userModel.pass instead of "".
            return UserEntity(
                userModel.codUser,
                userModel.codCountry,
                userModel.idRol,
                userModel.isUserEducamos,
                userModel.codSchool,
                userModel.name,
                userModel.surnames,
                userModel.jwt,
                userModel.urlBase,
                userModel.geographicalArea,
                userModel.user,
                userModel.pass,
                userModel.language,
                userModel.baseDecimal,
                userModel.numDecimales,
                userModel.charDecimal,
                userModel.lastOnlineLoginDate,
                userModel.isLogged
            )
        }
    }
}
