/*
 * Reads and writes per-user progress records for activity pieces through the DAO from AppDatabase,
 * converting between the stored entity and the app model. Every member lives in the companion
 * object, so callers use them without an instance and pass the database on each call. Each DAO
 * call is wrapped in executeQuery from BaseDbRepository, and the result is taken from a local
 * variable that the lambda assigns. Writes first look up the record by its five-part key (user,
 * product, course, unit, piece) and then choose between an insert and one of two update paths.
 * Reads narrow the records by user, product, course and unit, or by the DAO's synchronization
 * queries.
 */
package com.dratalor.aprendizaje.repositories.db

import com.dratalor.aprendizaje.model.ActivityStatePieceModel
import com.dratalor.aprendizaje.repositories.db.dbEntities.ActivityStatePieceDbEntity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class ActiviyStatePieceDbRepository : BaseDbRepository() {
    /**
     * Members are in the companion object, so the repository holds no state of its own between
     * calls.
     */
    companion object {
        /**
         * Each element goes through saveComplete, so existing rows get comment and grade written
         * and their synchronized flag set to true. New rows are inserted with the model's own
         * flag. An empty list writes nothing. A key repeated in the list is inserted the first
         * time and updated the second, so the last element with that key wins.
         */
        fun saveAll(
            lstActivityStatePiece: List<ActivityStatePieceModel>,
            database: AppDatabase
        ) {
            for (actividadState in lstActivityStatePiece) {
                saveComplete(actividadState, database)
            }
        }

        /**
         * Insert-if-absent: when a record with the same five-part key already exists, it is left
         * untouched, even if this model carries newer data.
         */
        fun onlySave(activityStatePiece: ActivityStatePieceModel, database: AppDatabase) {
            if (ActiviyStatePieceDbRepository.get(activityStatePiece, database) == null) {
                ActiviyStatePieceDbRepository.insert(activityStatePiece, database)
            }
        }

        /**
         * The update path writes only timeStamp, data and isSynchronized. Comment, grade and
         * tipoPieza in the model are ignored for existing rows but are stored on insert.
         */
        fun save(activityStatePiece: ActivityStatePieceModel, database: AppDatabase) {
            if (ActiviyStatePieceDbRepository.get(activityStatePiece, database) != null) {
                ActiviyStatePieceDbRepository.update(activityStatePiece, database)
            } else {
                ActiviyStatePieceDbRepository.insert(activityStatePiece, database)
            }

        }

        /**
         * The update path also writes comment and grade, and always marks the row as synchronized,
         * whatever the model's isSynchronized says.
         */
        fun saveComplete(activityStatePiece: ActivityStatePieceModel, database: AppDatabase) {
            if (ActiviyStatePieceDbRepository.get(activityStatePiece, database) != null) {
                ActiviyStatePieceDbRepository.updateComplete(activityStatePiece, database)
            } else {
                ActiviyStatePieceDbRepository.insert(activityStatePiece, database)
            }

        }

        /**
         * Only the five key fields of the argument are used for the lookup. The save methods rely
         * on this to choose between insert and update.
         */
        fun get(
            it: ActivityStatePieceModel,
            database: AppDatabase
        ): ActivityStatePieceModel? {

            // This stays null unless the lambda passed to executeQuery assigns it. In that case
            // the method returns null, which the save methods read as "no record".
            var dbresult: ActivityStatePieceDbEntity? = null
            executeQuery({
                dbresult = database.activityStatePieceDbDao().get(
                    it.codUser,
                    it.codProduct,
                    it.idCourse,
                    it.idUnit,
                    it.idPieza
                )
            })
            return dbresult?.let { entity ->
                mapEntityToModel(
                    entity
                )
            }
        }

        /**
         * Unlike the other readers, this returns raw entities rather than mapped models.
         */
        fun getAll(database: AppDatabase): List<ActivityStatePieceDbEntity>? {
            var dbresult: List<ActivityStatePieceDbEntity>? = null
            executeQuery({

                dbresult = database.activityStatePieceDbDao().getAll()
            })
            return dbresult
        }

        fun getStatePiecesUnit(
            codUser: String,
            codProduct: String,
            idCourse: Int,
            idUnit: String,
            database: AppDatabase
        ): List<ActivityStatePieceModel>? {
            // The method returns null when nothing was assigned, and otherwise the mapped list,
            // which may be empty. Callers must treat null and an empty list as different outcomes.
            var dbresult: List<ActivityStatePieceDbEntity>? = null

            executeQuery({
                dbresult = database.activityStatePieceDbDao().getStatePiecesUnit(
                    codUser,
                    codProduct,
                    idCourse,
                    idUnit
                )
            })
            return dbresult?.map { mapEntityToModel(it) }
        }

        fun getStatePiecesCourse(
            codUser: String,
            codProduct: String,
            idCourse: Int,
            database: AppDatabase
        ): List<ActivityStatePieceModel>? {
            var dbresult: List<ActivityStatePieceDbEntity>? = null

            executeQuery({
                dbresult = database.activityStatePieceDbDao().getStatePiecesCourse(
                    codUser,
                    codProduct,
                    idCourse
                )
            })
            return dbresult?.map { mapEntityToModel(it) }
        }

        fun getStatePiecesProduct(
            codUser: String,
            codProduct: String,
            database: AppDatabase
        ): List<ActivityStatePieceModel>? {
            var dbresult: List<ActivityStatePieceDbEntity>? = null

            executeQuery({
                dbresult =
                    database.activityStatePieceDbDao().getStatePiecesProduct(codUser, codProduct)
            })
            return dbresult?.map { mapEntityToModel(it) }
        }

        fun getStatePiecesUser(
            codUser: String,
            database: AppDatabase
        ): List<ActivityStatePieceModel>? {
            var dbresult: List<ActivityStatePieceDbEntity>? = null

            executeQuery({
                dbresult = database.activityStatePieceDbDao().getStatePiecesUser(codUser)
            })
            return dbresult?.map { mapEntityToModel(it) }
        }

        /**
         * Runs the same DAO query as get, but takes the key as separate arguments instead of
         * reading it from a model.
         */
        fun getByParameters(
            codUser: String,
            codProduct: String,
            idCourse: Int,
            idUnit: String,
            idPieza: String,
            database: AppDatabase
        ): ActivityStatePieceModel? {
            var dbresult: ActivityStatePieceDbEntity? = null
            executeQuery({
                dbresult = database.activityStatePieceDbDao()
                    .get(codUser, codProduct, idCourse, idUnit, idPieza)
            })
            return dbresult?.let { mapEntityToModel(it) }
        }

        /**
         * Which rows count as needing synchronization is decided by the DAO query. This method
         * only maps the result to models.
         */
        fun getForSynchronizeCourse(
            codUser: String,
            codProduct: String,
            idCourse: Int,
            database: AppDatabase
        ): List<ActivityStatePieceModel>? {
            var dbresult: List<ActivityStatePieceDbEntity>? = null

            executeQuery({
                dbresult = database.activityStatePieceDbDao().getForSynchronizeCourse(
                    codUser,
                    codProduct,
                    idCourse
                )
            })
            return dbresult?.map { mapEntityToModel(it) }
        }

        fun getForSynchronizeProduct(
            codUser: String,
            codProduct: String,
            database: AppDatabase
        ): List<ActivityStatePieceModel>? {
            var dbresult: List<ActivityStatePieceDbEntity>? = null

            executeQuery({
                dbresult =
                    database.activityStatePieceDbDao().getForSynchronizeProduct(codUser, codProduct)

            })
            return dbresult?.map { mapEntityToModel(it) }
        }

        fun getForSynchronize(
            codUser: String,
            database: AppDatabase
        ): List<ActivityStatePieceModel>? {
            var dbresult: List<ActivityStatePieceDbEntity>? = null

            executeQuery({
                dbresult =
                    database.activityStatePieceDbDao().getForSynchronize(codUser)

            })
            return dbresult?.map { mapEntityToModel(it) }

        }

        /**
         * Maps all eleven fields, including tipoPieza, which neither update path ever changes
         * afterwards.
         */
        private fun insert(
            activityStatePieceModel: ActivityStatePieceModel,
            database: AppDatabase
        ) {

            val entity = mapModelToEntity(activityStatePieceModel)
            executeQuery({ database.activityStatePieceDbDao().insert(entity) })
        }

        /**
         * The row is located by the five key fields. Only timeStamp, data and isSynchronized are
         * set.
         */
        private fun update(
            activityStatePieceModel: ActivityStatePieceModel,
            database: AppDatabase
        ) {
            executeQuery({
                database.activityStatePieceDbDao().updateActivityState(
                    activityStatePieceModel.codUser,
                    activityStatePieceModel.codProduct,
                    activityStatePieceModel.idCourse,
                    activityStatePieceModel.idUnit,
                    activityStatePieceModel.idPieza,
                    activityStatePieceModel.timeStamp,
                    activityStatePieceModel.data,
                    activityStatePieceModel.isSynchronized

                )
            })
        }

        private fun updateComplete(
            activityStatePieceModel: ActivityStatePieceModel,
            database: AppDatabase
        ) {
            executeQuery({
                // The last argument is the literal true, so a complete update always leaves the
                // row flagged as synchronized.
                database.activityStatePieceDbDao().updateCompleteActivityState(
                    activityStatePieceModel.codUser,
                    activityStatePieceModel.codProduct,
                    activityStatePieceModel.idCourse,
                    activityStatePieceModel.idUnit,
                    activityStatePieceModel.idPieza,
                    activityStatePieceModel.timeStamp,
                    activityStatePieceModel.data,
                    activityStatePieceModel.comment,
                    activityStatePieceModel.grade,
                    true
                )
            })
        }

        /**
         * Arguments are positional. Several neighbouring fields share the type String, so
         * reordering the constructor parameters of either class can swap values without any
         * compile error. The entity's idCurso feeds the model's course id.
         */
        private fun mapEntityToModel(entity: ActivityStatePieceDbEntity): ActivityStatePieceModel {
            return ActivityStatePieceModel(
                entity.codUser,
                entity.codProduct,
                entity.idCurso,
                entity.idUnit,
                entity.idPieza,
                entity.tipoPieza,
                entity.data,
                entity.timeStamp,
                entity.comment,
                entity.grade,
                entity.isSynchronized
            )
        }

        /**
         * This mirrors mapEntityToModel field for field. The model's idCourse goes into the
         * entity's course position, so both mappers must change together to keep a round trip
         * lossless.
         */
        private fun mapModelToEntity(model: ActivityStatePieceModel): ActivityStatePieceDbEntity {
            return ActivityStatePieceDbEntity(
                model.codUser,
                model.codProduct,
                model.idCourse,
                model.idUnit,
                model.idPieza,
                model.tipoPieza,
                model.data,
                model.timeStamp,
                model.comment,
                model.grade,
                model.isSynchronized
            )
        }

    }
}
