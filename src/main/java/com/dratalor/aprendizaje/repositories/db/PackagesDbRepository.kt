/*
 * Converts package records between the PackageModel used by callers and the PackageEntity rows of
 * the packages DAO, and runs every DAO call inside an executeQuery block. The read methods assign
 * the DAO result to a local variable inside that block and read it after executeQuery returns, so
 * they rely on the block having run by then. Most of them then unwrap that variable with !!, which
 * throws if it was never assigned. saveAll works as an upsert keyed on codProducto joined to name:
 * it first collects the ids already stored, then updates those rows and inserts the rest.
 */
package com.dratalor.aprendizaje.repositories.db

import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.repositories.db.dbEntities.PackageEntity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class PackagesDbRepository : BaseDbRepository() {
    /**
     * All members sit in the companion object, so callers use them without an instance and pass
     * the AppDatabase on every call.
     */
    companion object {

        /**
         * Saves a batch of packages, choosing update or insert per model according to whether its
         * id is already stored.
         */
        fun saveAll(lstPackageModel: List<PackageModel>, database: AppDatabase) {
            executeQuery {
                // The key is plain string concatenation, so codProducto "A1" with name "pack"
                // gives "A1pack".
                val listId = lstPackageModel.map{
                    it.codProducto +it.name
                }

                val packageModelUpdated = mutableListOf<String>()
                // Fewer than 800 ids go to the DAO in one query. From 800 upward the list is
                // split, so 1,700 ids run as three queries of 800, 800 and 100.
                if (listId.size < 800 ) {
                    packageModelUpdated.addAll(database.packagesDao().getPackagesByLstId(listId))
                } else {
                    // Query existing ids in chunks of 800
                    listId.chunked(800).forEach { partition ->
                        packageModelUpdated.addAll(database.packagesDao().getPackagesByLstId(partition))
                    }
                }

                // This loop writes the computed id into each caller's model. That happens before
                // the insert mapping, so inserted entities carry the same key that was looked up.
                lstPackageModel.forEach { packageModel ->
                    packageModel.id = packageModel.codProducto+packageModel.name
                    if (packageModelUpdated.contains(packageModel.id)) {
                        // Only the name, modification date, URL and storage name are passed, so
                        // other stored fields of an existing row are not given new values here.
                        database.packagesDao().updatePackage(packageModel.name, packageModel.modificationDate, packageModel.urlPacket, packageModel.nameStorage)
                    } else {
                        database.packagesDao().insert(PackageModelToPackageEntity(packageModel))
                    }
                }
            }
        }


        /**
         * An empty DAO result gives an empty list. A missing result fails at the !! below.
         */
        fun getDownloaedPackagesByCodProduct(codProduct: String, database: AppDatabase) : List<PackageModel>{
            val lstPackageModel = mutableListOf<PackageModel>()

            var lstPackageEntity: List<PackageEntity>? = null
            executeQuery {
                lstPackageEntity = database.packagesDao().getDownloadedPackageByCodProduct(codProduct)

            }

            lstPackageEntity!!.forEach {
                lstPackageModel.add(PackageEntityToPackageModel(it))
            }

            return lstPackageModel
        }

        /**
         * This takes a list of product codes, unlike the single-code readers.
         */
        fun getToUpdatePackagesByCodProduct(listCodProducto: List<String>, database: AppDatabase) : List<PackageModel>{
            val listPackageModel = mutableListOf<PackageModel>()

            var listPackageEntity: List<PackageEntity>? = null
            executeQuery {
                listPackageEntity = database.packagesDao().getToUpdatePackageByCodProduct(listCodProducto)
            }

            listPackageEntity!!.forEach {
                listPackageModel.add(PackageEntityToPackageModel(it))
            }

            return listPackageModel
        }

        fun getPackagesByCodProduct(listCodProducto: List<String>, database: AppDatabase) : List<PackageModel>{
            val listPackageModel = mutableListOf<PackageModel>()

            var listPackageEntity: List<PackageEntity>? = null
            executeQuery {
                listPackageEntity = database.packagesDao().getPackageByCodProduct(listCodProducto)
            }

            listPackageEntity!!.forEach {
                listPackageModel.add(PackageEntityToPackageModel(it))
            }

            return listPackageModel
        }

        fun getByCodProduct(codProduct: String, database: AppDatabase) : List<PackageModel>{
            val lstPackageModel = mutableListOf<PackageModel>()

            var lstPackageEntity: List<PackageEntity>? = null
            executeQuery {
                lstPackageEntity = database.packagesDao().getByCodProduct(codProduct)
            }

            lstPackageEntity!!.forEach {
                lstPackageModel.add(PackageEntityToPackageModel(it))
            }

            return lstPackageModel
        }

        /**
         * This asks the DAO for packages whose product code is not in lstCodProduct.
         */
        fun getDownloaedPackagesNotContainCodProducts(lstCodProduct: List<String>, database: AppDatabase) : List<PackageModel>{
            val lstPackageModel = mutableListOf<PackageModel>()

            var lstPackageEntity: List<PackageEntity>? = null
            executeQuery {
                lstPackageEntity = database.packagesDao().getCodProductsNotIn(lstCodProduct)
            }

            lstPackageEntity!!.forEach {
                lstPackageModel.add(PackageEntityToPackageModel(it))
            }
            return lstPackageModel
        }

        /**
         * This returns null when the DAO finds no block package, and does not throw.
         */
        fun getBlockByCodProduct(codProduct: String, database: AppDatabase) : PackageModel?{
            var packageModel: PackageModel? = null

            var packageEntity: PackageEntity? = null
            executeQuery {
                packageEntity = database.packagesDao().getBlockByCodProduct(codProduct)
            }

            packageEntity?.let {
                packageModel = PackageEntityToPackageModel(it)
            }

            return packageModel
        }

        /**
         * The return type is non-null, so a null from the DAO makes the !! throw a
         * NullPointerException.
         */
        fun getByCodUnit(codProduct:String, codUnit: String, database: AppDatabase) : PackageModel{

            var packageEntity: PackageEntity? = null
            executeQuery {
                packageEntity = database.packagesDao().getByCodUnit(codProduct, codUnit)
            }

            return PackageEntityToPackageModel(packageEntity!!)
        }

        /**
         * Like getBlockByCodProduct, this passes a missing row through as null.
         */
        fun getFirstByCodProduct(codProduct: String, database: AppDatabase) : PackageModel?{
            var packageModel: PackageModel? = null

            var packageEntity: PackageEntity? = null
            executeQuery {
                packageEntity = database.packagesDao().getFirstByCodProduct(codProduct)
            }

            packageEntity?.let {
                packageModel = PackageEntityToPackageModel(it)
            }

            return packageModel
        }

        fun getAll(database: AppDatabase) : List<PackageModel>{
            var listPackageEntity: List<PackageEntity>? = null
            executeQuery {
                listPackageEntity = database.packagesDao().getAll()
            }

            // The result is built with map rather than by copying into a mutable list; the outcome
            // is the same.
            return listPackageEntity!!.map { entity -> PackageEntityToPackageModel(entity) }
        }

        fun getAllDownload(codProduct: String, database: AppDatabase) : List<PackageModel>{
            var listPackageEntity: List<PackageEntity>? = null
            executeQuery {
                listPackageEntity = database.packagesDao().getAllDownload(codProduct)
            }

            return listPackageEntity!!.map { entity -> PackageEntityToPackageModel(entity) }
        }

        /**
         * A true flag goes to updatePackageComplete. A false flag goes to updatePackageStatus with
         * an empty string as its fourth argument.
         */
        fun updatePackageStatus(codProduct: String, codUnit: String, isDownloaded: Boolean, database: AppDatabase){
            executeQuery {
                if (isDownloaded){
                    database.packagesDao().updatePackageComplete(codProduct, codUnit, isDownloaded)
                } else {
                    database.packagesDao().updatePackageStatus(codProduct, codUnit, isDownloaded, "")
                }
            }
        }

        /**
         * The arguments are positional, so their order must match the PackageEntity constructor.
         * The model's statusUnit fills the entity's state slot.
         */
        fun PackageModelToPackageEntity(packageModel : PackageModel): PackageEntity {
            return PackageEntity(packageModel.id, packageModel.name, packageModel.urlPacket, packageModel.modificationDate, packageModel.initialPackage, packageModel.nameStorage,
                    packageModel.codProducto, packageModel.statusUnit, packageModel.lastUpdate, packageModel.downloadPercent, packageModel.isDownloaded, packageModel.sizePackage)
        }

        /**
         * This mirrors PackageModelToPackageEntity field for field, reading stateUnit back into
         * the model's status position.
         */
        private fun PackageEntityToPackageModel(packageEntity: PackageEntity): PackageModel {
            return PackageModel(packageEntity.id, packageEntity.name, packageEntity.urlPacket, packageEntity.modificationDate, packageEntity.initialPackage, packageEntity.nameStorage,
                    packageEntity.codProducto, packageEntity.stateUnit, packageEntity.lastUpdate, packageEntity.downloadPercent, packageEntity.isDownloaded, packageEntity.sizePackage)
        }

        /**
         * This deletes the packages of every product code in the list inside a single executeQuery
         * block.
         */
        fun deletePackagesByCodProduct(codProducts: List<String>, database: AppDatabase){
            executeQuery {
                database.packagesDao().deleteAllPackagesByCodProduct(codProducts)
            }
        }
    }
}
