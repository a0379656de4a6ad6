/*
 * Retrofit contract that posts annotation models as the JSON body to SyncProduct and parses the
 * reply back into the same model type.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import com.dratalor.aprendizaje.model.AnnotationModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface AnnotationApiInterface {
    @POST("SyncProduct")
    fun syncAnnotations(@Body annotationEntity: List<AnnotationModel>): Deferred<List<AnnotationModel>>

}
