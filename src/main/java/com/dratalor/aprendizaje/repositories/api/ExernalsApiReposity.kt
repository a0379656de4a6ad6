/*
 * Asks the user's own API base, user.urlBase, rather than AppConfig, for an external learning URL
 * chosen by type, course, unit and piece. It returns an empty string when the call fails or brings
 * no result.
 */
package com.dratalor.aprendizaje.repositories.api

import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.ExternalApiEntity
import com.dratalor.aprendizaje.repositories.api.interfaces.ExternalApiInterface

import java.net.URLDecoder
import java.util.LinkedHashMap

class ExernalsApiReposity: BaseApiRepository() {

    companion object {
        fun getExternalUrl(user: UserModel, type: TypesExternalsUrlEnum, idCurso: Int, idUnit: String,
                           idPieza: String): String {
            var url = ""
            // LinkedHashMap keeps the parameters in insertion order. URLDecoder turns '+' into a
            // space and %XX into its character, so an idUnit of a%20b is sent as "a b"; a
            // malformed % sequence throws IllegalArgumentException.
            val params = LinkedHashMap<String, String>()
            params[URLDecoder.decode("type", "UTF-8")] = URLDecoder.decode(type.tipo, "UTF-8")
            params[URLDecoder.decode("idCourse", "UTF-8")] = URLDecoder.decode(idCurso.toString(),
                    "UTF-8")
            params[URLDecoder.decode("idUnit", "UTF-8")] = URLDecoder.decode(idUnit, "UTF-8")
            params[URLDecoder.decode("idPieza", "UTF-8")] = URLDecoder.decode(idPieza, "UTF-8")

            val apiClient = BaseApiRepository.getApiClient(user.urlBase, user.jwt)
            val externalApiInterface = apiClient.create(ExternalApiInterface::class.java)

            val apiResultEntity = BaseApiRepository.executeApiQuery{
                externalApiInterface.getUrl("UrlAprendizaje", params)
            }

            // url keeps its empty default unless there is no error and a result exists.
            if(apiResultEntity.errorData == null && apiResultEntity.resultData != null) {
                url = apiResultEntity.resultData!!.Url
            }
            return url
        }
    }
}
