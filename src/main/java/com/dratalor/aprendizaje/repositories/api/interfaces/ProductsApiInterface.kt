/*
 * Retrofit contract that fetches the product list through a GET on Products with no parameters and
 * parses a JSON array.
 */
package com.dratalor.aprendizaje.repositories.api.interfaces

import com.dratalor.aprendizaje.repositories.api.apiEntities.ProductsApiEntity
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface ProductsApiInterface {
    @GET("Products")
    fun getProductsUser(): Deferred<List<ProductsApiEntity.ApiOutput>>
}
