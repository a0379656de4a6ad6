/*
 * Persists a user's learning items through the item DAO and maps between the model and the DB
 * entity in both directions. Writes go through save, which looks the item up by its key fields and
 * then updates or inserts it, so callers can upsert without knowing whether the row exists. Reads
 * and deletes are scoped by user, product, course and unit, and every DAO call here runs inside
 * executeQuery from the base class.
 */
package com.dratalor.aprendizaje.repositories.db

import com.dratalor.aprendizaje.model.ItemAprendizajeModel
import com.dratalor.aprendizaje.repositories.db.dbEntities.ItemAprendizajeDbEntity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class ItemAprendizajeDbRepository  : BaseDbRepository() {
    companion object {
        /**
         * Each item is saved on its own through save, so each one costs a lookup plus an insert or
         * update. The empty check only skips a loop that would do nothing anyway, and the index
         * from withIndex is discarded.
         */
        fun saveAll(lstItemsAprendizaje: List<ItemAprendizajeModel>, database: AppDatabase) {
            if (lstItemsAprendizaje.isNotEmpty()) {
                for ((_, value) in lstItemsAprendizaje.withIndex()) {
                    save(value, database)
                }
            }
        }

        // Deletes at the most specific level given: unit, course, product or everything for the user
        fun delete(codUser: String, codProduct: String?, idCurso: Int?, idUnit: String?, database: AppDatabase) {
            // Combinations that match none of the three patterns fall through to deleteAll and
            // remove every item of the user. Examples are a product and unit given with a null
            // course, or a course given without a product.
            if (codProduct != null && idCurso != null && idUnit != null)
                deleteByUnit(codUser, codProduct, idCurso, idUnit, database)
            else if (codProduct != null && idCurso != null && idUnit == null)
                deleteByCourse(codUser, codProduct, idCurso, database)
            else if (codProduct != null && idCurso == null && idUnit == null)
                deleteByProduct(codUser, codProduct, database)
            else
                deleteAll(codUser, database)
        }

        fun save(itemAprendizaje: ItemAprendizajeModel, database: AppDatabase) {
            // The existence check uses the same six key fields as the DAO lookup in get, so an
            // item whose idPieza is null throws here before any write happens.
            val itemDb = get(itemAprendizaje, database)
            if (itemDb != null) {
                update(itemAprendizaje, database)
            } else {
                insert(itemAprendizaje, database)
            }
        }

        fun get(it: ItemAprendizajeModel, database: AppDatabase): ItemAprendizajeModel? {
            var dbresult: ItemAprendizajeDbEntity? = null
            executeQuery {
                // idPieza is force-unwrapped, so a model without it throws NullPointerException.
                // dbresult is filled inside the lambda and stays null when no row matches the key
                // values.
                dbresult = database.itemAprendizajeDbDao().get(it.codUser, it.codProduct, it.idCourse, it.idUnit, it.idPieza!!, it.idPiezaMoodle)
            }
            return dbresult?.let { entity -> mapEntityToModel(entity) }
        }

        fun getByUnit(codUser: String, codProduct: String, idCourse: Int, idUnit: String, database: AppDatabase): List<ItemAprendizajeModel>? {
            var itemsAprendizajeDb: List<ItemAprendizajeDbEntity>? = null
            executeQuery {
                itemsAprendizajeDb = database.itemAprendizajeDbDao().getByUnit(codUser, codProduct, idCourse, idUnit)
            }
            // Returns null rather than an empty list if the DAO result was never assigned;
            // otherwise each row is mapped to a model.
            return itemsAprendizajeDb?.map { mapEntityToModel(it) }
        }

        private fun insert(itemAprendizaje: ItemAprendizajeModel, database: AppDatabase) {
            val itemDb = mapModelToEntity(itemAprendizaje)
            executeQuery {
                database.itemAprendizajeDbDao().insert(itemDb)
            }
        }

        private fun update(itemAprendizaje: ItemAprendizajeModel, database: AppDatabase) {
            val item = mapModelToEntity(itemAprendizaje)
            executeQuery {
                database.itemAprendizajeDbDao().update(item)
            }
        }

        private fun deleteByUnit(codUser: String, codProduct: String, idCurso: Int, idUnit: String, database: AppDatabase) {
            executeQuery {
                database.itemAprendizajeDbDao().deleteByUnit(codUser, codProduct, idCurso, idUnit)
            }
        }

        private fun deleteByCourse(codUser: String, codProduct: String, idCurso: Int, database: AppDatabase) {
            executeQuery {
                database.itemAprendizajeDbDao().deleteByCurso(codUser, codProduct, idCurso)
            }
        }

        private fun deleteByProduct(codUser: String, codProduct: String, database: AppDatabase) {
            executeQuery {
                database.itemAprendizajeDbDao().deleteByProduct(codUser, codProduct)
            }
        }

        private fun deleteAll(codUser: String, database: AppDatabase) {
            executeQuery {
                database.itemAprendizajeDbDao().deleteAll(codUser)
            }
        }

        /**
         * Arguments are positional. The model receives idPiezaMoodle before idPieza, while
         * mapModelToEntity passes idPieza first, so each call must follow its own constructor's
         * order.
         */
        private fun mapEntityToModel(entity: ItemAprendizajeDbEntity): ItemAprendizajeModel {
            return ItemAprendizajeModel(
                entity.codUser,
                entity.codProduct,
                entity.idCurso,
                entity.idUnit,
                entity.idPiezaMoodle,
                entity.idPieza,
                entity.tipoPieza,
                entity.nombrePieza,
                entity.seccion
            )
        }

        private fun mapModelToEntity(itemAprendizaje: ItemAprendizajeModel): ItemAprendizajeDbEntity {
            // The entity takes a non-null idPieza, so the force-unwrap throws for models that lack
            // one. The entity's course field is filled from the model's idCourse.
            return ItemAprendizajeDbEntity(
                itemAprendizaje.codUser,
                itemAprendizaje.codProduct,
                itemAprendizaje.idCourse,
                itemAprendizaje.idUnit,
                itemAprendizaje.idPieza!!,
                itemAprendizaje.idPiezaMoodle,
                itemAprendizaje.tipoPieza,
                itemAprendizaje.nombrePieza,
                itemAprendizaje.seccion
            )
        }
    }
}
