/*
 * Pairs an integer type with a title and a ProductModel, where either the title or the product may
 * be null.
 */
package com.dratalor.aprendizaje.model

data class ProductItem(
    var type: Int,
    var title: String?,
    var product: ProductModel?
)
