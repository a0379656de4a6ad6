/*
 * Room access to the packages table, one row per product and unit, holding download state, last
 * update, modification date, URL and storage name. Most reads select by one product code or by a
 * list of codes with IN, optionally keeping only rows with isDownloaded = 1. Updates write by
 * product and unit, or by product alone.
 */
package com.dratalor.aprendizaje.repositories.db.daos

import androidx.room.Dao
import androidx.room.Query
import com.dratalor.aprendizaje.repositories.db.dbEntities.PackageEntity

@Dao
abstract class PackagesDbDao: BaseDao<PackageEntity> {

    @Query("SELECT * FROM packages")
    abstract fun getAll(): List<PackageEntity>

    @Query("SELECT * FROM packages WHERE codProduct=:codProducto")
    abstract fun getByCodProduct(codProducto: String): List<PackageEntity>

    @Query("UPDATE packages SET isDownloaded=:isDownloaded, lastUpdate=:lastUpdate WHERE codProduct=:codProducto AND codUnit=:codUnit")
    abstract fun updatePackageStatus(codProducto: String, codUnit: String, isDownloaded: Boolean, lastUpdate: String)

    /**
     * Without ORDER BY, which of the product's rows is returned is not fixed.
     */
    @Query("SELECT * FROM packages WHERE codProduct=:codProducto LIMIT 1")
    abstract fun getBlockByCodProduct(codProducto: String): PackageEntity

    @Query("SELECT * FROM Packages WHERE name = :name AND codProducto = :codProduct")
    abstract fun getByCodUnit(codProduct: String, name: String): PackageEntity

    @Query("SELECT * FROM packages WHERE codProduct=:codProducto AND isDownloaded = 1")
    abstract fun getDownloadedPackageByCodProduct(codProducto: String): List<PackageEntity>

    /**
     * The addition makes SQLite compare numerically, converting a text codUnit to a number first,
     * so text values equal in number match alike.
     */
    @Query("SELECT * FROM packages WHERE codProduct=:codProducto AND codUnit + 1 = 10")
    abstract fun getFirstByCodProduct(codProducto: String): PackageEntity

    /**
     * An empty list gives IN (), which matches no row.
     */
    @Query("SELECT * FROM packages WHERE codProduct in (:listCodProducto)")
    abstract fun getPackageByCodProduct(listCodProducto: List<String>): List<PackageEntity>

    @Query("SELECT * FROM packages WHERE codProduct in (:listCodProducto) AND isDownloaded = 1")
    abstract fun getToUpdatePackageByCodProduct(listCodProducto: List<String>): List<PackageEntity>

    @Query("SELECT * FROM packages WHERE codProduct=:codProduct AND isDownloaded = 1")
    abstract fun getAllDownload(codProduct: String): List<PackageEntity>

    @Query("UPDATE packages SET isDownloaded=:isDownloaded WHERE codProduct=:codProducto AND codUnit=:codUnit")
    abstract fun updatePackageComplete(codProducto: String, codUnit: String, isDownloaded: Boolean)

    /**
     * Matches the name argument against codProduct, so every unit row of that product gets the
     * same date, URL and storage name.
     */
    @Query("UPDATE packages SET modificationDate=:modificationDate, urlPacket=:urlPacket, nameStorage=:nameStorage WHERE codProduct=:name")
    abstract fun updatePackage(name: String, modificationDate: String, urlPacket: String, nameStorage:String)

    /**
     * With an empty list, every package row is returned.
     */
    @Query("SELECT * FROM packages WHERE codProduct NOT IN (:productIds)")
    abstract fun getCodProductsNotIn(productIds: List<String>): List<PackageEntity>

    @Query("DELETE FROM packages where codProduct in (:productIds)")
    abstract fun deleteAllPackagesByCodProduct(productIds: List<String>)

    /**
     * Returns each given code that has at least one package row, once.
     */
    @Query(" SELECT DISTINCT codProduct FROM packages WHERE codProduct in (:lstCodPackages)")
    abstract fun getPackagesByLstId(lstCodPackages: List<String>): List<String>

}
