/*
 * Joins the caller to a course group through the user API at AppConfig.urlApiUser, using the JWT,
 * and hands back the Boolean result of the join.
 */
package com.dratalor.aprendizaje.repositories.api

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.dratalor.aprendizaje.repositories.api.interfaces.GroupApiInterface

import java.net.URLDecoder
import java.util.LinkedHashMap

class GroupApiRepository: BaseApiRepository() {

    companion object {
        fun addGroup(idCourse: String, keyGroup: String, jwt: String): ApiResultEntity<Boolean> {
            val apiResult: ApiResultEntity<Boolean> = ApiResultEntity()

            val apiClient = BaseApiRepository.getApiClient(AppConfig.urlApiUser, jwt)
            val groupApiInterface = apiClient.create(GroupApiInterface::class.java)
            val params = LinkedHashMap<String, String>()

            // Values are URL-decoded before sending, so a keyGroup of x+y becomes "x y".
            params[URLDecoder.decode("idCourse", "UTF-8")] = URLDecoder.decode(idCourse, "UTF-8")
            params[URLDecoder.decode("keyGroup", "UTF-8")] = URLDecoder.decode(keyGroup, "UTF-8")

            val joinGroupResult = executeApiQuery {
                groupApiInterface.joinGroup(params) }
            // The result and the error are copied without branching, so the caller must check
            // errorData itself.
            apiResult.resultData = joinGroupResult.resultData
            apiResult.errorData = joinGroupResult.errorData

            return apiResult
        }
    }
}
