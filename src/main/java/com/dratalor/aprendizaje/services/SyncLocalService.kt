package com.dratalor.aprendizaje.services

import android.content.Context

import com.dratalor.aprendizaje.model.ActivityStatePieceModel
import com.dratalor.aprendizaje.repositories.db.ActiviyStatePieceDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

import java.util.Date

/**
 * Both methods need a non-null database and throw otherwise. Saved dates are Unix seconds, so a
 * Date().time of 12345 ms is stored as 12.
 */
class SyncLocalService(context: Context, private val database: AppDatabase?): BaseServices(context, database) {

    /**
     * Function to save the user state
     * @param codUser: user unique id
     * @param codProduct: product unique id
     * @param idCourse: course id
     * @param idUnit: unit id
     * @param idPieza: piece id
     * @param tipoPieza: piece type
     * @param data: data to save
     */
    fun saveStatePiece(codUser: String, codProduct: String, idCourse: Int, idUnit: String, idPieza: String, tipoPieza: String, data: String?){

        //Save user progress
        val activityState = ActivityStatePieceModel(
            codUser = codUser,
            codProduct = codProduct,
            idCourse = idCourse,
            idUnit = idUnit,
            idPieza = idPieza,
            tipoPieza = tipoPieza,
            data = data,
            timeStamp = Date().time / 1000,
            null,
            null,
            false
        )

        //Save data into db
        ActiviyStatePieceDbRepository.save(activityState, database!!)

    }

    /**
     * Looks up by user, product, course, unit and piece only. The piece type that save stores is
     * not part of the lookup.
     */
    fun getStatePiece(codUser: String, codProduct: String, idCourse: Int, idUnit: String, idPieza: String): ActivityStatePieceModel? {
        return ActiviyStatePieceDbRepository.getByParameters(
            codUser = codUser,
            codProduct = codProduct,
            idCourse = idCourse,
            idUnit = idUnit,
            idPieza = idPieza,
            database = database!!
        )
    }

}
