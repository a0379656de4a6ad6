/*
 * Turns product listings into package models and downloads package archives to local storage.
 * getPackages flattens every product's package list into one list and tags each entry with its
 * owning product and a reset update state. downloadPackage fetches a package from
 * AppConfig.urlStorageBase and replaces the product's local zip and its unzipped folder.
 * ProductsApiRepository calls downloadPackage for each product it downloads.
 */
package com.dratalor.aprendizaje.repositories.api

import android.content.Context

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.helpers.IOHelper
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.repositories.api.apiEntities.ProductsApiEntity
import com.dratalor.aprendizaje.repositories.api.interfaces.ProductPackageApiInterface

import java.io.IOException

class PackagesApiRepository : BaseApiRepository() {
    companion object {
        fun getPackages(products: List<ProductsApiEntity.ApiOutput>): List<PackageModel> {
            val packageList = emptyList<PackageModel>().toMutableList()
            products.forEach { product ->
                product.packages.forEach {
                    // The entries are the same objects held in product.packages, so these
                    // assignments also change the input products. For example, two products with
                    // three and two packages give a list of five, each tagged with its own
                    // product's code.
                    it.codProducto = product.codProduct
                    it.statusUnit = UpdateState.NONE.status
                    it.lastUpdate = ""
                    packageList.add(it)
                }
            }
            return packageList
        }

        fun downloadPackage(codProduct: String, urlPackage: String, context: Context): Boolean {
            val apiClientStorage = getApiClient(AppConfig.urlStorageBase).create(
                ProductPackageApiInterface::class.java
            )
            val res = executeApiQuery { apiClientStorage.getPackageUserAsync(urlPackage) }
            if (res.resultData != null) {
                try {
                    // The old zip is deleted first so the saved body replaces it, and the archive
                    // is then unzipped into a folder named after codProduct. Only IOException is
                    // turned into false here; any other exception reaches the caller.
                    IOHelper.deleteFile("$codProduct.zip", context)
                    IOHelper.saveFileFromResponseBody("$codProduct.zip", res.resultData!!, context)
                    IOHelper.unzipFile("$codProduct.zip", codProduct, context)
                    return true
                } catch (e: IOException) {
                    return false
                }

            } else {
                return false
            }
        }
    }
}
