/*
 * Carries the unit synchronisation between app models and API entities. The requested units and
 * the local activity states go out with the user's token. The answer's activity states, learning
 * items and custom-resource states come back as models bundled in a SyncModelResult, along with
 * the call's status and error.
 */
package com.dratalor.aprendizaje.repositories.api

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.model.ActivityStatePieceModel
import com.dratalor.aprendizaje.model.CustomResourceStatePieceModel
import com.dratalor.aprendizaje.model.ItemAprendizajeModel
import com.dratalor.aprendizaje.model.SyncCustomElementModel
import com.dratalor.aprendizaje.model.SyncModelResult
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.SyncActivityStatePieceApiEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.SyncApiEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.SyncCustomElementApiEntity
import com.dratalor.aprendizaje.repositories.api.interfaces.SyncApiInterface

class SyncApiRepository : BaseApiRepository() {
    companion object {
        /**
         * Sends the units asked for and the activity states kept on the device; the server
         * answers with its states for those units, which count as synchronised.
         */
        fun syncUnit(
            user: UserModel,
            syncCustomElements: List<SyncCustomElementModel>,
            syncActivityStates: List<ActivityStatePieceModel>
        ): ApiResultEntity<SyncModelResult> {
            val res: ApiResultEntity<SyncModelResult> = ApiResultEntity()
            // AppConfig.urlApiUser is the base URL; a null jwt sends no Authorization header.
            val api = getApiClient(AppConfig.urlApiUser, user.jwt).create(SyncApiInterface::class.java)
            val input = SyncApiEntity.ApiInput(
                syncCustomElements.map { SyncCustomElementApiEntity(it.codProduct, it.idCourse, it.idUnit) },
                syncActivityStates.map {
                    // Fields are passed by position, so their order must follow the constructor's
                    // parameters; several share a type, so a swap would still compile.
                    SyncActivityStatePieceApiEntity(it.codUser, it.codProduct, it.idCourse, it.idUnit, it.idPieza,
                        it.tipoPieza, it.data, it.timeStamp, it.comment, it.grade)
                })
            // This blocks the calling thread until the server answers or the client times out.
            val query = executeApiQuery { api.syncUnit(input) }
            // resultData is null after any failure, which leaves res.resultData null; a list
            // missing from the answer stays null in SyncModelResult rather than empty.
            query.resultData?.let { output ->
                res.resultData = SyncModelResult(
                    output.syncActivityStates?.map {
                        // The trailing true is the one value not read from the answer, and it is
                        // set on every state that comes back.
                        ActivityStatePieceModel(it.codUser, it.codProduct, it.idCourse, it.idUnit, it.idPieza,
                            it.tipoPieza, it.data, it.timestamp, it.comment, it.grade, true)
                    },
                    output.syncItemsAprendizaje?.map {
                        ItemAprendizajeModel(it.codUser, it.codProduct, it.idCourse, it.idUnit, it.idPiezaMoodle,
                            it.idPieza, it.tipoPieza, it.nombrePieza, it.seccion)
                    },
                    output.syncCustomStates?.map {
                        CustomResourceStatePieceModel(it.codUser, it.codProduct, it.idCourse, it.idUnit,
                            it.idPiezaMoodle, it.idPieza, it.visible)
                    })
            }
            // Status and error are copied whether or not data arrived, so callers check resultData
            // or responseCode.
            res.errorData = query.errorData
            res.responseCode = query.responseCode
            return res
        }
    }
}
