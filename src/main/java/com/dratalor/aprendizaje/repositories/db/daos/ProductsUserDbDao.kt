/*
 * Room access to products_user, which links users to product codes (codProducto) and courses
 * (idCurso). Reads and deletes filter by user, by product, by course, or by lists of product
 * codes. Some queries return only the product codes instead of whole rows.
 */
package com.dratalor.aprendizaje.repositories.db.daos

import androidx.room.Dao
import androidx.room.Query
import com.dratalor.aprendizaje.repositories.db.dbEntities.ProductUserEntity

@Dao
abstract class ProductsUserDbDao: BaseDao<ProductUserEntity> {

    @Query("SELECT * FROM products_user WHERE codUser = :codUser")
    abstract fun getByCodUser(codUser: String): List<ProductUserEntity>

    @Query("SELECT * FROM products_user WHERE codUser = :codUser AND codProducto = :codProduct")
    abstract fun getByCodUserAndCodProduct(codUser: String, codProduct: String):List<ProductUserEntity>

    @Query("SELECT * FROM products_user WHERE codProducto = :codProduct")
    abstract fun getByCodProduct(codProduct: String):List<ProductUserEntity>

    @Query("SELECT * FROM products_user")
    abstract fun getAll(): List<ProductUserEntity>

    @Query("DELETE FROM products_user WHERE codProducto = :codProduct AND codUser = :codUser")
    abstract fun deleteByCodProduct(codProduct: String, codUser: String)

    @Query("DELETE FROM products_user WHERE idCurso = :idCourse AND codUser = :codUser")
    abstract fun deleteByIdCourse(idCourse: String, codUser: String)

    @Query("SELECT * FROM products_user WHERE codProducto in (:listCodProducto) and codUser = :codUser")
    abstract fun getByCodUserAndListCodProduct(codUser: String, listCodProducto: List<String>): List<ProductUserEntity>

    /**
     * There is no DISTINCT, so a product held by several listed users appears once per matching
     * row.
     */
    @Query("SELECT codProducto FROM products_user WHERE codUser in (:lstCodUser)")
    abstract fun getProductsByLstCodUser(lstCodUser:List<String>) : List<String>

    @Query("DELETE FROM products_user WHERE codProducto in (:productIds) and codUser = :codUser")
    abstract fun deleteProductsIn(productIds: List<String>, codUser: String)

    /**
     * Returns the user's product codes that are absent from the given set; an empty set returns
     * all of them.
     */
    @Query("SELECT codProducto FROM products_user WHERE codProducto not in (:productIds) and codUser = :codUser")
    abstract fun getCodProductsNotIn(productIds: Set<String>, codUser: String): List<String>

    /**
     * Because the comparison uses =, a null idCurso matches no row and the result is null; the
     * result is also null when no row matches.
     */
    @Query("SELECT * FROM products_user WHERE codUser = :codUser and codProducto = :codProduct and idCurso = :idCurso")
    abstract fun getByCodUserAndCodProductAndIdCurso(codUser: String, codProduct: String, idCurso: Int?): ProductUserEntity?
}
