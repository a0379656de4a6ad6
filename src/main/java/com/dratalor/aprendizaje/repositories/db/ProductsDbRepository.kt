/*
 * Saves, reads and deletes per-user product and course records through the database's productsDao,
 * converting between ProductsUserModel and ProductUserEntity. Every public method runs its DAO
 * calls inside a block passed to executeQuery from BaseDbRepository. Read methods assign the DAO
 * result to a local variable inside that block and map it only afterwards, so they need the block
 * to have run before executeQuery returns. The two mappers at the end copy the same six fields in
 * each direction.
 */
package com.dratalor.aprendizaje.repositories.db

import com.dratalor.aprendizaje.model.ProductsUserModel
import com.dratalor.aprendizaje.repositories.db.dbEntities.ProductUserEntity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class ProductsDbRepository : BaseDbRepository() {
    /**
     * Holds no state; every function receives the AppDatabase to use, so calls are static-style
     * and independent of each other.
     */
    companion object {

        /**
         * Inserts only items whose codUser, codProduct and idCurso triple is not already stored,
         * so repeating a save does not add rows for triples already present. Each item gets its
         * own executeQuery call, with the lookup and the insert in one block.
         */
        fun saveAll(lstProductsUserModel: List<ProductsUserModel>, database: AppDatabase) {
            lstProductsUserModel.forEach { productsUserModel ->
                executeQuery {
                    database.run {
                        // Identity comparison with null behaves the same as an equality check
                        // here: the branch runs only when the lookup finds no row.
                        if (productsDao().getByCodUserAndCodProductAndIdCurso(
                                productsUserModel.codUser,
                                productsUserModel.codProduct,
                                productsUserModel.idCurso
                            ) === null
                        ) {
                            productsDao().insert(productsUserModelToProductEntity(productsUserModel))
                        }
                    }
                }
            }
        }

        fun getByCodUser(codUser:String, database: AppDatabase) : List<ProductsUserModel> {
            // Starts as null and is set inside the executeQuery block; the non-null assertion
            // below throws NullPointerException if it is still null when executeQuery returns.
            var lstProductEntity: List<ProductUserEntity>? = null
            executeQuery {
                lstProductEntity = database.productsDao().getByCodUser(codUser)
            }

            val lstProductsUserModel = lstProductEntity!!.map { productEntity ->
                productEntityToProductsUserModel(productEntity)
            }

            return lstProductsUserModel
        }

        fun getByCodUserAndCodProduct(codUser:String, codProduct:String, database: AppDatabase) : List<ProductsUserModel> {
            var lstProductEntity: List<ProductUserEntity>? = null
            executeQuery {
                lstProductEntity = database.productsDao().getByCodUserAndCodProduct(codUser, codProduct)
            }

            val lstProductsUserModel = lstProductEntity!!.map { productEntity ->
                productEntityToProductsUserModel(productEntity)
            }

            return lstProductsUserModel
        }

        fun getByCodUserAndListCodProduct(codUser:String, lstcodProduct:List<String>, database: AppDatabase) : List<ProductsUserModel> {
            var lstProductEntity: List<ProductUserEntity>? = null
            executeQuery {
                lstProductEntity = database.productsDao().getByCodUserAndListCodProduct(codUser, lstcodProduct)
            }

            val lstProductsUserModel = lstProductEntity!!.map { productEntity ->
                productEntityToProductsUserModel(productEntity)
            }

            return lstProductsUserModel
        }

        /**
         * Runs the same query as getByCodUser but keeps only codProduct. A product saved under two
         * idCurso values yields its code twice, because rows are unique by the whole triple, not
         * by code.
         */
        fun getCodProductByCodUser(codUser: String, database: AppDatabase) : List<String> {
            var lstProductEntity: List<ProductUserEntity>? = null
            executeQuery {
                lstProductEntity = database.productsDao().getByCodUser(codUser)
            }

            val lstCodProducts = lstProductEntity!!.map { productEntity ->
                productEntity.codProduct
            }

            return lstCodProducts
        }

        /**
         * Unlike the other readers, returns null rather than throwing when the result was never
         * assigned.
         */
        fun getByCodProduct(codProduct:String, database: AppDatabase) : List<ProductsUserModel>? {
            var lstProductEntity: List<ProductUserEntity>? = null
            executeQuery {
                lstProductEntity = database.productsDao().getByCodProduct(codProduct)
            }

            return lstProductEntity?.map { productEntity ->
                productEntityToProductsUserModel(productEntity)
            }
        }

        fun getAll(database: AppDatabase) : List<ProductsUserModel> {
            var lstProductEntity: List<ProductUserEntity>? = null
            executeQuery {
                lstProductEntity = database.productsDao().getAll()
            }

            val lstProductsUserModel = lstProductEntity!!.map { productUserEntity ->
                productEntityToProductsUserModel(productUserEntity)
            }

            return lstProductsUserModel
        }

        /**
         * Gathers the codes from the given models into a set, so repeated codes collapse: models
         * with codes A, A, B send {A, B}. The DAO then returns codes of codUser that are outside
         * that set.
         */
        fun getProductsNotIn(lstProductsUserModel: List<ProductsUserModel>, codUser: String, database: AppDatabase) : List<String> {
            // Returned unchanged, as an empty list, if the block never assigns a result.
            var codProductToDelete =  listOf<String>()
            var codProductsActive = lstProductsUserModel.map { productsUserModel ->
                productsUserModel.codProduct
            }.toSet()

            executeQuery {
                codProductToDelete = database.productsDao().getCodProductsNotIn(codProductsActive, codUser)
            }
            return codProductToDelete
        }

        fun deleteByIdCourse(idCourse: String, codUser: String, database: AppDatabase) {
            executeQuery {
                database.productsDao().deleteByIdCourse(idCourse, codUser)
            }
        }

        /**
         * Hands the code list and user to the DAO's deleteProductsIn in one executeQuery block;
         * which rows go is decided by that query.
         */
        fun deleteProductsNotIn(codProducts: List<String>, codUser: String, database: AppDatabase) {
            executeQuery {
                database.productsDao().deleteProductsIn(codProducts, codUser)
            }
        }

        /**
         * Deletes the user's rows for the product, then rereads that product across all users. The
         * order matters: the read must follow the delete. Example: users U1 and U2 both hold P;
         * deleting for U1 leaves U2's row, so the result is false.
         */
        fun deleteByCodProduct(codProduct: String, codUser : String, database: AppDatabase) : Boolean {
            var countProducts: List<ProductUserEntity>? = null
            executeQuery {
                database.productsDao().deleteByCodProduct(codProduct, codUser)
                countProducts = database.productsDao().getByCodProduct(codProduct)
            }

            // Both a null and an empty result count as no rows left and give true.
            return countProducts.isNullOrEmpty()
        }

        // region Mappers
        internal fun productsUserModelToProductEntity(productsUserModel: ProductsUserModel) : ProductUserEntity {
            // Internal rather than private, so other code in the module can build entities with
            // it; saveAll uses it for inserts.
            return ProductUserEntity(
                codProduct = productsUserModel.codProduct,
                codUser = productsUserModel.codUser,
                idCurso = productsUserModel.idCurso,
                nombreCurso = productsUserModel.nombreCurso,
                keyGroup = productsUserModel.keyGroup,
                nameGroup = productsUserModel.nameGroup
            )
        }

        /**
         * Private inverse of the mapper above, used by every read method except
         * getCodProductByCodUser and getProductsNotIn.
         */
        private fun productEntityToProductsUserModel(productEntity: ProductUserEntity) : ProductsUserModel {
            return ProductsUserModel(
                codProduct = productEntity.codProduct,
                codUser = productEntity.codUser,
                idCurso = productEntity.idCurso,
                nombreCurso = productEntity.nombreCurso,
                keyGroup = productEntity.keyGroup,
                nameGroup = productEntity.nameGroup
            )
        }
        // endregion
    }
}
