/*
 * Lets a stored user join a course group by its key through GroupApiRepository, reusing the online
 * check and the executeSafeApi guard from BaseServices.
 */
package com.dratalor.aprendizaje.services

import android.content.Context
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ResultModel
import com.dratalor.aprendizaje.repositories.api.GroupApiRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class GroupServices(
    private val context: Context,
    database: AppDatabase?
) : BaseServices(context, database)  {

    fun joinGroup(
        codUser: String,
        idCourse: String,
        keyGroup: String
    ): ResultModel<Boolean, MessageType> {
        val resultModel = ResultModel<Boolean, MessageType>()

        //Validations
        if(NetworkHelper.isOnline(context)) {
            executeSafeApi (codUser) { user ->
                val result = GroupApiRepository.addGroup(
                    idCourse,
                    keyGroup,
                    user.jwt!!
                )
                // A null or false response becomes GROUP_ERROR, so data is only set to true.
                // Offline, the request is skipped and the error is WITHOUT_CONEXION_GENERIC. If
                // the guard never runs the block, both fields stay unset.
                if (result.resultData != null && result.resultData != false) {
                    resultModel.data = result.resultData
                } else {
                    resultModel.error = MessageType.GROUP_ERROR
                }
            }
        } else {
            resultModel.error = MessageType.WITHOUT_CONEXION_GENERIC
        }
        return resultModel
    }
}
