/*
 * Stores and reads the visibility state of resource pieces for a user in the local database,
 * converting between the model and the database entity. saveAll first clears the stored pieces in
 * a scope chosen by which ids are given, then writes each piece through save. save looks up the
 * existing row with get and picks update or insert. Each DAO call runs inside executeQuery from
 * BaseDbRepository, and results are captured in local variables set inside that lambda.
 */
package com.dratalor.aprendizaje.repositories.db

import com.dratalor.aprendizaje.model.CustomResourceStatePieceModel
import com.dratalor.aprendizaje.repositories.db.dbEntities.CustomResourceStatePieceDbEntity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class CustomResourceStatePieceDbRepository : BaseDbRepository() {

    companion object {

        /**
         * Replaces a user's stored piece states for one scope. A null or empty list returns at
         * once, so nothing is deleted in that case.
         */
        fun saveAll(
            codUser: String,
            codProduct: String?, idCurso: Int?, idUnit: String?,
            lstCustomResources: List<CustomResourceStatePieceModel>?,
            database: AppDatabase
        ) {
            if (lstCustomResources.isNullOrEmpty()) return

            // Remove the stored pieces in the scope given by the non-null ids before saving the new ones
            if (codProduct != null && idCurso != null && idUnit != null) {
                deleteByUnit(codUser, codProduct, idCurso, idUnit, database)
            } else if (codProduct != null && idCurso != null && idUnit == null) {
                deleteByCourse(codUser, codProduct, idCurso, database)
            } else if (codProduct != null && idCurso == null && idUnit == null) {
                deleteByProduct(codUser, codProduct, database)
            } else {
                deleteAll(codUser, database)
            }

            // Pieces are written one at a time after the delete, each with its own lookup and
            // write.
            lstCustomResources.forEach {
                save(it, database)
            }
        }

        /**
         * Upserts by the six key fields that get matches on. The visible flag is not part of the
         * lookup, so a stored row with the same keys is updated with the new flag.
         */
        private fun save(customResource: CustomResourceStatePieceModel, database: AppDatabase) {
            val dbCustomRes = get(customResource, database)
            if (dbCustomRes != null) {
                update(customResource, database)
            } else {
                insert(customResource, database)
            }
        }

        /**
         * customRes stays null unless the lambda assigns a row, so a missing row gives null
         * instead of a model.
         */
        fun get(model: CustomResourceStatePieceModel, database: AppDatabase): CustomResourceStatePieceModel? {
            var customRes: CustomResourceStatePieceDbEntity? = null
            executeQuery {
                customRes = database.customResourceStatePieceDbDao().get(
                    model.codUser,
                    model.codProduct,
                    model.idCourse,
                    model.idUnit,
                    model.idPieza,
                    model.idPiezaMoodle
                )
            }
            return customRes?.let { mapEntityToModel(it) }
        }

        /**
         * Returns null, not an empty list, when the DAO result stays null. Otherwise each entity
         * is mapped to a model.
         */
        fun getByUnit(
            codUser: String,
            codProduct: String,
            idCourse: Int,
            idUnit: String,
            database: AppDatabase
        ): List<CustomResourceStatePieceModel>? {
            var lstDbCustomRes: List<CustomResourceStatePieceDbEntity>? = null
            executeQuery {
                lstDbCustomRes = database.customResourceStatePieceDbDao()
                    .getByUnit(codUser, codProduct, idCourse, idUnit)
            }
            return lstDbCustomRes?.map { mapEntityToModel(it) }
        }

        private fun insert(customResource: CustomResourceStatePieceModel, database: AppDatabase) {
            val customResDb = mapModelToEntity(customResource)
            executeQuery {
                database.customResourceStatePieceDbDao().insert(customResDb)
            }
        }

        private fun update(customResource: CustomResourceStatePieceModel, database: AppDatabase) {
            val customResDb = mapModelToEntity(customResource)
            executeQuery {
                database.customResourceStatePieceDbDao().update(customResDb)
            }
        }

        private fun deleteByUnit(
            codUser: String,
            codProduct: String,
            idCurso: Int,
            idUnit: String,
            database: AppDatabase
        ) {
            executeQuery {
                database.customResourceStatePieceDbDao().deleteByUnit(codUser, codProduct, idCurso, idUnit)
            }
        }

        private fun deleteByCourse(codUser: String, codProduct: String, idCurso: Int, database: AppDatabase) {
            executeQuery {
                database.customResourceStatePieceDbDao().deleteByCurso(codUser, codProduct, idCurso)
            }
        }

        private fun deleteByProduct(codUser: String, codProduct: String, database: AppDatabase) {
            executeQuery {
                database.customResourceStatePieceDbDao().deleteByProduct(codUser, codProduct)
            }
        }

        private fun deleteAll(codUser: String, database: AppDatabase) {
            executeQuery {
                database.customResourceStatePieceDbDao().deleteAll(codUser)
            }
        }

        /**
         * Arguments are positional and must follow the model constructor's parameter order. The
         * entity's idCurso fills the model's course position.
         */
        private fun mapEntityToModel(entity: CustomResourceStatePieceDbEntity): CustomResourceStatePieceModel {
            return CustomResourceStatePieceModel(
                entity.codUser,
                entity.codProduct,
                entity.idCurso,
                entity.idUnit,
                entity.idPieza,
                entity.idPiezaMoodle,
                entity.visible
            )
        }

        /**
         * Inverse of mapEntityToModel, with model.idCourse going into the entity's course
         * position. If either constructor's parameter order changes, both mappers must change
         * together.
         */
        private fun mapModelToEntity(model: CustomResourceStatePieceModel): CustomResourceStatePieceDbEntity {
            return CustomResourceStatePieceDbEntity(
                model.codUser,
                model.codProduct,
                model.idCourse,
                model.idUnit,
                model.idPieza,
                model.idPiezaMoodle,
                model.visible
            )
        }

    }

}
