/*
 * Response-only Gson shape for a product: its code, an end date kept as a string, and nested lists
 * that Gson maps straight into the app's CursoModel and PackageModel classes.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName
import com.dratalor.aprendizaje.model.CursoModel
import com.dratalor.aprendizaje.model.PackageModel

class ProductsApiEntity {
    class ApiOutput(
        @SerializedName("codProduct")
        val codProduct: String,

        @SerializedName("cursos")
        val cursos: List<CursoModel>,

        @SerializedName("fechaFin")
        val fechaFin: String,

        @SerializedName("packages")
        val packages: List<PackageModel>
    )
}
