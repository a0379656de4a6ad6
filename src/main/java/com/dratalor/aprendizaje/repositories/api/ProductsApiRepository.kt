/*
 * Fetches the products a user owns and downloads their package archives. getProductsUser calls the
 * user API with the JWT and a per-user device id taken from SharedPreferenceHelper. The product
 * list it returns can then be passed to downloadProductsUnits, which picks an initial package for
 * each product and hands it to PackagesApiRepository.downloadPackage. downloadFirstPackage does
 * the same for a single PackageModel the caller has already chosen.
 */
package com.dratalor.aprendizaje.repositories.api

import android.content.Context

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.dratalor.aprendizaje.repositories.api.apiEntities.ProductsApiEntity
import com.dratalor.aprendizaje.repositories.api.interfaces.ProductsApiInterface
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper

import java.io.File

class ProductsApiRepository : BaseApiRepository() {
    companion object {
        fun getProductsUser(jwt: String, codUser: String, context: Context): ApiResultEntity<List<ProductsApiEntity.ApiOutput>> {
            val res: ApiResultEntity<List<ProductsApiEntity.ApiOutput>> = ApiResultEntity()
            val pai : ProductsApiInterface =
                getApiClientProduct(AppConfig.urlApiUser,jwt, SharedPreferenceHelper.getDeviceId(codUser,context)).create(
                    ProductsApiInterface::class.java
                )
            val user = executeApiQuery { pai.getProductsUser() }
            // An empty list is treated like no data and leaves resultData unset. The error and
            // response code are still passed on.
            if (!user.resultData.isNullOrEmpty())
                res.resultData = user.resultData
            res.errorData = user.errorData
            res.responseCode = user.responseCode

            return res
        }

        fun downloadProductsUnits(products: List<ProductsApiEntity.ApiOutput>, context: Context): Boolean {
            var isSuccess = true
            val filePath : String = context.filesDir.path+File.separator+AppConfig.pathLocalProducts
            val fileFolder: File = File(filePath)
            // mkdir creates only this last folder, so it relies on filesDir already existing.
            if(!fileFolder.exists()) {
                fileFolder.mkdir()
            }

            products.forEach { product ->
                try {
                    // getFirstPackage throws when no package qualifies. The catch turns that, or
                    // any other error, into a failed product without stopping the loop.
                    val urlPackage = getFirstPackage(product)
                    // The download sits before && so it runs for every product even after an
                    // earlier failure. With three products where the second fails, the third is
                    // still downloaded and the result is false.
                    isSuccess = PackagesApiRepository.downloadPackage(product.codProduct, urlPackage, context) && isSuccess
                }catch (e:Exception){ isSuccess = false }
            }
            return isSuccess
        }

        fun downloadFirstPackage(packageModel: PackageModel, context: Context): Boolean {
            var isSuccess = true
            try {
                // The initial true is always replaced, either by the download result or by false
                // after a thrown exception's stack trace is printed.
                isSuccess = PackagesApiRepository.downloadPackage(packageModel.codProducto, packageModel.urlPacket, context)
            }catch (e:Exception){
                e.printStackTrace()
                isSuccess = false
            }
            return isSuccess
        }

        // Url of the first initial package whose name is not a "block" package
        private fun getFirstPackage(product: ProductsApiEntity.ApiOutput): String {
            // first throws when nothing matches, and the check for "block" is case-sensitive.
            return product.packages.first { packageF ->
                packageF.initialPackage && !packageF.name.contains("block") }.urlPacket
        }
    }
}
