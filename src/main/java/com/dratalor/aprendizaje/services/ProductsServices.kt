/*
 * Loads a user's product catalogue, either from the remote API when the device is online or from
 * the local database when it is not. On the online path the product list and its packages are
 * fetched, package rows are stored, unit files are downloaded, and one ProductsUserModel row per
 * product/course pair is saved; rows and folders for products the API no longer returns are
 * removed. Both paths finish by reading each product's producto.json from app storage and
 * filtering its blocks, pieces and units by the user's geographical area. When that JSON is
 * missing, the product's first package is downloaded and the read is tried again.
 */
package com.dratalor.aprendizaje.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.helpers.multiDistinctBy
import com.dratalor.aprendizaje.model.CursoModel
import com.dratalor.aprendizaje.model.GrupoModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.ProductUnit
import com.dratalor.aprendizaje.model.ProductsUserModel
import com.dratalor.aprendizaje.model.ResultModel
import com.dratalor.aprendizaje.model.TipoUnidad
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.api.PackagesApiRepository
import com.dratalor.aprendizaje.repositories.api.ProductsApiRepository
import com.dratalor.aprendizaje.repositories.api.apiEntities.ProductsApiEntity
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository
import com.dratalor.aprendizaje.repositories.db.ProductsDbRepository
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.doAsync
import java.io.File
import java.io.FileNotFoundException

class ProductsServices(internal val context: Context, internal val database: AppDatabase?) : BaseServices(context,database) {

    internal fun getProducts(codUser: String): ResultModel<List<ProductModel>?, MessageType> {
        // Uses the API path only when NetworkHelper reports a connection; otherwise it reads the
        // stored rows, so offline callers still get the last saved catalogue.
        return if (NetworkHelper.isOnline(context)) getProductsApi(codUser)
        else getProductsDb(codUser)
    }

    fun getProductsAsync(codUser: String, callback: (List<ProductModel>) -> Unit) {
        // The lookup runs inside the doAsync task, and the result is posted to the main looper, so
        // the callback always runs on the main thread.
        doAsync {
            val model = getProducts(codUser)

            val handler = Handler(Looper.getMainLooper())
            handler.post(object : Runnable {
                override fun run() {
                    // On error the callback gets an empty list. When there is no error but data is
                    // null, the callback is never invoked.
                    if (model.error == null) {
                        model.data?.let { callback(it) }
                    } else {
                        callback(arrayListOf())
                    }
                }
            })
            }.execute()

    }

    fun getProductsOffline(codUser: String): ResultModel<List<ProductModel>?, MessageType> {
        return getProductsDb(codUser)
    }

    private fun getProductsApi(codUser: String): ResultModel<List<ProductModel>?, MessageType> {
        val model = ResultModel<List<ProductModel>?, MessageType>()

        // executeSafeApi hands the block a user object whose jwt and codUser authorise the
        // request.
        executeSafeApi(codUser) {
            val user = it
            val apiResultProduct =
                ProductsApiRepository.getProductsUser(user.jwt!!, user.codUser, context)
            // A null resultData sends control to the else branch, which serves the stored rows
            // instead of the API list.
            if (apiResultProduct.resultData != null) {
                val apiResultPackages = PackagesApiRepository.getPackages(apiResultProduct.resultData!!)
                // Packages are saved before the units are built, so the product rows below find
                // the package rows already stored.
                PackagesDbRepository.saveAll(apiResultPackages, database!!)

                val validDownloadProducts =
                    ProductsApiRepository.downloadProductsUnits(apiResultProduct.resultData!!,context)
                // If the unit download fails, model.data stays null. Nothing is saved or pruned,
                // and getProducts later treats the result as having no data.
                if (validDownloadProducts) {
                    val apiResultFull = getProducts(apiResultProduct.resultData!!,user.codUser)
                    ProductsDbRepository.saveAll(apiResultFull, database!!)
                    // Pruning runs after the new rows are saved, so the "not in" comparison sees
                    // the fresh list.
                    deleteProductsIfNeeded(apiResultFull,codUser,database)
                    model.data = getProductsFromJSON(apiResultFull,context)
                }

            } else {
                // The !! assumes the database lookup returns a list; it may be empty, in which
                // case getProductsFromJSON returns an empty list.
                model.data = getProductsFromJSON(ProductsDbRepository.getByCodUser(codUser, database!!)!!,context)
            }
        }

        return model

    }

    /**
     * Flattens the API output into one row per product and course. For example, a product with two
     * cursos yields two rows, and a product with none yields one row with all four course/group
     * fields null.
     */
    internal fun getProducts(
        resultProduct: List<ProductsApiEntity.ApiOutput>,
        codUser: String
    ): List<ProductsUserModel> {
        val modelProductsUser = mutableListOf<ProductsUserModel>()
        resultProduct.forEach {
            if (it.cursos.isNullOrEmpty()) {
                modelProductsUser.add(
                    ProductsUserModel(
                        it.codProduct,
                        codUser,
                        null,
                        null,
                        null,
                        null
                    )
                )
            } else {
                // Only the first group of each course is kept. Any further grupos are dropped from
                // the stored row.
                it.cursos.forEach { curso ->
                    modelProductsUser.add(
                        ProductsUserModel(
                            it.codProduct,
                            codUser,
                            curso.idCurso,
                            curso.nombreCurso,
                            curso.grupos?.firstOrNull()?.keyGroup,
                            curso.grupos?.firstOrNull()?.nameGroup
                        )
                    )
                }
            }
        }
        return modelProductsUser;
    }

    internal fun deleteProductsIfNeeded(
        apiResultFull: List<ProductsUserModel>,
        codUser: String,
        database: AppDatabase
    ) {

        // Codes are fetched before any deletion, because the same list drives the folder removal
        // and both database deletes below.
        val productsCodes =
            ProductsDbRepository.getProductsNotIn(apiResultFull, codUser, database!!)

        productsCodes.forEach {

            // The folder path is filesDir/pathLocalProducts/<code>/, the same root that
            // getProductFromJSON reads producto.json from.
            val productPath = context.getFilesDir().getPath().toString() +
                    File.separator + AppConfig.pathLocalProducts +
                    File.separator + it +
                    File.separator
            //Delete product folder
            val productJson = File(productPath)
            // deleteRecursively removes the whole product folder, downloaded units included. A
            // missing folder is not an error.
            productJson.deleteRecursively()
        }
        //Delete products from db
        ProductsDbRepository.deleteProductsNotIn(productsCodes, codUser, database!!)
        //Delete packages from db
        PackagesDbRepository.deletePackagesByCodProduct(productsCodes, database!!)
    }

    private fun getProductsDb(codUser: String): ResultModel<List<ProductModel>?, MessageType> {
        val model = ResultModel<List<ProductModel>?, MessageType>()
        // Same result shape as the API path, but built only from stored rows, so error is never
        // set here.
        model.data = getProductsFromJSON(ProductsDbRepository.getByCodUser(codUser, database!!)!!, context)
        return model
    }

    /**
     * Builds a single product from stored data. Only the first matching row is used, so hasCourse
     * reflects whether that row has an idCurso.
     */
    fun getProductDb(codUser: String, codProduct: String): ProductModel? {

        var productList: ProductModel? = null
        val dataProductUser =
            ProductsDbRepository.getByCodUserAndCodProduct(codUser, codProduct, database!!)

        var mapper = jacksonObjectMapper()
        mapper.registerKotlinModule()

        if (dataProductUser != null) {
            val productsUserModel = dataProductUser[0]
            // The user row is read again to get geographicalArea, which must be non-null or the !!
            // below throws.
            val user = getUserByCodUser(productsUserModel.codUser)
            productList =
                getProductFromJSON(
                    productsUserModel.codProduct,
                    productsUserModel.idCurso != null,
                    user.codUser,
                    user.geographicalArea!!, context, mapper
                )
        }

        return productList
    }

    /**
     * Rebuilds courses from stored rows: one CursoModel per row, each with exactly the single
     * group that was saved for it.
     */
    fun getCoursesByUserAndProduct(codProduct: String, codUser: String): List<CursoModel>? {
        val dataProductUser =
            ProductsDbRepository.getByCodUserAndCodProduct(codUser, codProduct, database!!)

        var courseList: List<CursoModel>? = null
        if (dataProductUser != null) {
            courseList = dataProductUser.map {
                CursoModel(
                    it.idCurso,
                    it.nombreCurso,
                    listOf(GrupoModel(it.keyGroup, it.nameGroup))
                )
            }
        }
        return courseList
    }

    /**
     * Collapses rows to one per product/user pair before reading JSON, so a product stored once
     * per course is loaded only once.
     */
    internal fun getProductsFromJSON(
        productsUser: List<ProductsUserModel>,
        context: Context
    ): List<ProductModel> {

        val mapper = jacksonObjectMapper()
        mapper.registerKotlinModule()

        // multiDistinctBy is given codProduct and codUser as the two keys.
        val distinctProducts =
            productsUser.multiDistinctBy({ productUser -> productUser.codProduct },
                { productUser -> productUser.codUser })

        return if (distinctProducts.isNotEmpty()) {

            // The first distinct entry's user supplies the zone for every product in the list, so
            // the rows are expected to share one codUser.
            val user = getUserByCodUser(distinctProducts[0].codUser)
            // mapNotNull drops products whose zone does not match or whose JSON could not be read
            // or downloaded.
            distinctProducts.mapNotNull { getProductFromJSON(it.codProduct,it.idCurso!=null,user.codUser,user.geographicalArea!!,context,mapper )}
        }
        else
            listOf()
    }

    /**
     * Returns true only when producto.json exists and its proyecto field equals "udp". A missing
     * file yields false.
     */
    fun getProductIsUdp(codProduct:String):Boolean{
        var isUdp = false
        try {
            val productPath = context.getFilesDir().getPath().toString() +
                    File.separator + AppConfig.pathLocalProducts
            val productJsonFile = File(productPath + File.separator + codProduct + File.separator + "producto.json")

            if (productJsonFile.exists()) {
                val product = productJsonFile.readText(Charsets.UTF_8)
                var mapper = jacksonObjectMapper()
                mapper.registerKotlinModule()
                val productUnit = mapper.readValue<ProductUnit>(product)

                if (productUnit.proyecto == "udp")
                    isUdp = true
            }

        } catch (e: FileNotFoundException) {
            // No se encontro producto.json error
        }

        return isUdp
    }

    /**
     * Reads and filters one product. It returns null when the product's zone excludes the user,
     * and otherwise a ProductModel whose units are also zone-filtered. When the JSON is absent it
     * downloads the first package and calls itself again.
     */
    fun getProductFromJSON(codProduct: String, hasCourse:Boolean, codUser:String, zonaGeografica: String, context: Context, mapper:ObjectMapper):ProductModel?{

        try {
            val productPath = context.getFilesDir().getPath().toString() +
                    File.separator + AppConfig.pathLocalProducts
            val productJsonFile =
                File(productPath + File.separator + codProduct + File.separator + "producto.json")

            if (productJsonFile.exists()) {

                val product = productJsonFile.readText(Charsets.UTF_8)

                // cleanProduct below mutates this parsed object in place, so bloques and piezas in
                // the returned model are already filtered.
                val productUnit = mapper.readValue<ProductUnit>(product)

                //Filtrar el producto por la zona geográfica del usuario
                cleanProduct(productUnit,getUserByCodUser(codUser),zonaGeografica)


                // A product with an empty zone field applies everywhere. Otherwise the field must
                // contain the user's zone, for example a product tagged with the user's area
                // passes.
                if (productUnit.zonaGeografica.isNullOrEmpty() || productUnit.zonaGeografica.contains(zonaGeografica)) {

                    // Units follow the same zone rule as the product itself. The block unit built
                    // in getUnitsByCodProducto has an empty zone, so it always passes.
                    val units = getUnitsJson(productUnit.codProducto,productUnit).data?.filter { it.zonaGeografica.isNullOrEmpty() || it.zonaGeografica.contains(zonaGeografica) }
                    return ProductModel(
                        title = LanguageHelper.getTitle(productUnit.titulo,context),
                        coverUrl = productUnit.miniatura,
                        urlStorage = null,
                        tokenStorage = null,
                        nivel = productUnit.nivel,
                        etapa = productUnit.etapa,
                        coleccion = productUnit.coleccion,
                        zonaGeografica = productUnit.zonaGeografica,
                        idiomaProducto = productUnit.idiomaProducto,
                        proyecto = productUnit.proyecto,
                        unidades = units!!,
                        codProduct = codProduct,
                        piezas = productUnit.piezas,
                        bloques = productUnit.bloques,
                        statusProduct = UpdateState.NONE.status,
                        hasCourse = hasCourse
                    )
                } else {
                    return null
                }
            } else {
                // With no producto.json on disk, the stored package list decides whether a
                // download can be attempted. Without a first package the result is null.
                val firstPackage =
                    PackagesDbRepository.getFirstByCodProduct(codProduct, database!!)
                var downloadedProduct: ProductModel? = null
                if (firstPackage != null) {
                    executeSafeApi(codUser) {
                        val validDownloadProducts =
                            ProductsApiRepository.downloadFirstPackage(
                                firstPackage,
                                context
                            )
                        if (validDownloadProducts) {
                            // The recursive call re-reads the newly downloaded producto.json and
                            // applies the same zone filtering.
                            downloadedProduct = getProductFromJSON(codProduct, hasCourse, codUser, zonaGeografica, context, mapper)
                        }
                    }
                }
                return downloadedProduct
            }
        } catch (e: FileNotFoundException) {
            //JSON does not exist
            val firstPackage = PackagesDbRepository.getFirstByCodProduct(codProduct,database!!)
            var downloadedProduct: ProductModel? = null
            if (firstPackage != null) {
                executeSafeApi(codUser) {
                    val validDownloadProducts =
                        ProductsApiRepository.downloadFirstPackage(
                            firstPackage,
                            context
                        )
                    if (validDownloadProducts) {
                        downloadedProduct = getProductFromJSON(codProduct, hasCourse, codUser, zonaGeografica, context, mapper)
                    }
                }
            }
            return downloadedProduct
        }
    }

    //Filtrar piezas por zona geográfica y quitar categorías, secciones y bloques vacíos
    private fun cleanProduct(productUnit: ProductUnit, user: UserModel, zonaGeografica: String){
        // Index blocks are left untouched. For other blocks, pieces are filtered by zone, then
        // categories left without pieces are dropped, then sections left without categories are
        // dropped.
        productUnit.bloques.forEach { block ->
            if(block.tipoBloque!="indice"){
                if (block.secciones != null) {
                    block.secciones!!.forEach{
                        if(it.categorias!=null) {
                            it.categorias!!.forEach {
                                it.piezas = if (user.idRol == 4) {
                                    it.piezas?.filter { it.zonaGeografica.isNullOrEmpty() || it.zonaGeografica.contains(zonaGeografica) }
                                } else {
                                    it.piezas?.filter { it.zonaGeografica.isNullOrEmpty() || it.zonaGeografica.contains(zonaGeografica) }
                                }
                            }
                            it.categorias =
                                it.categorias?.filter { it.piezas != null && it.piezas!!.isNotEmpty() }
                        }
                        // Reassigning block.secciones inside its own forEach does not disturb the
                        // loop, which keeps walking the list it started on.
                        block.secciones = block.secciones?.filter{it.categorias!=null && it.categorias!!.isNotEmpty()}
                    }
                }
                // Keeps index blocks, blocks that still have sections, and B1 blocks even when
                // they are empty. The outer forEach keeps iterating the original bloques list.
                productUnit.bloques = productUnit.bloques.filter {
                    it.tipoBloque=="indice" || ((it.secciones != null && it.secciones!!.isNotEmpty()) || it.codTipoBloque=="B1")
                }
            }
        }
    }


    private fun getUnitsJson(codProducto: String,productUnit: ProductUnit): ResultModel<List<UnitModel>, MessageType> {
        val model = ResultModel<List<UnitModel>, MessageType>()
        // Units are built only from packages already stored for this product, so a unit in the
        // JSON without a package row does not appear.
        val packages = PackagesDbRepository.getByCodProduct(codProducto, database!!)

        model.data = getUnitsByCodProducto(codProducto, packages,productUnit)

        return model
    }

    private fun getUnitsByCodProducto(
        codProducto: String,
        packages: List<PackageModel>,
        productUnit: ProductUnit
    ): List<UnitModel> {
        val unitsModelList = mutableListOf<UnitModel>()
        //Paquete inicial del bloque
        val blockPackage = packages.firstOrNull { it.initialPackage && it.name.contains("block") }
        if (blockPackage != null) {
            // The block unit has number 0, an empty title, position 0 and no thumbnail. It is
            // typed BLOQUE, and language is set only for "udp" products.
            val unidad =
                UnitModel(blockPackage.id,
                    blockPackage.name,
                    codProducto,
                    0,
                    "",
                    0,
                    null,
                    blockPackage.statusUnit,
                    blockPackage.urlPacket,
                    blockPackage.nameStorage,
                    blockPackage.modificationDate,
                    blockPackage.lastUpdate,
                    blockPackage.downloadPercent,
                    blockPackage.isDownloaded,
                    blockPackage.sizePackage,
                    zonaGeografica = "",
                    language =  if(productUnit.proyecto=="udp") productUnit.idiomaProducto else null,
                    _tipoUnidad = TipoUnidad.BLOQUE.tipo)
            unitsModelList.add(unidad)
        }
        //Buscar los datos de la unidad
        productUnit.unidades.forEach{
            // A unit is linked to its package by matching the package name to idUnidad. Unmatched
            // units are skipped.
            val unidad = packages.find { pack -> pack.name == it.idUnidad }
            if (unidad != null) {
                unitsModelList.add(
                    UnitModel(unidad.id, it.idUnidad, codProducto,
                        it.numUnidad, LanguageHelper.getTitle(it.titulo,context),
                        it.posicion, it.miniatura, unidad.statusUnit, unidad.urlPacket,
                        unidad.nameStorage, unidad.modificationDate, unidad.lastUpdate, unidad.downloadPercent, unidad.isDownloaded,
                        unidad.sizePackage,
                        it.zonaGeografica,
                        language = if(productUnit.proyecto=="udp") productUnit.idiomaProducto else null,
                        _tipoUnidad = it.tipoUnidad)
                )
            }
        }

        return unitsModelList
    }

    /**
     * Returns true when no rows exist for the product or when their count is not exactly one. For
     * example, 0 or 2 rows both give true.
     */
    fun getUsersByCodProduct(codProduct: String): Boolean {
        var isTest = false
        val dataProductUser = ProductsDbRepository.getByCodProduct(codProduct, database!!)
        if (dataProductUser == null || dataProductUser.size != 1)
            isTest = true
        return isTest
    }

    /**
     * Returns the first stored row for the product regardless of user, or null when there are
     * none.
     */
    fun getProductByCodProduct(codProduct: String): ProductsUserModel? {
        var product: ProductsUserModel? = null
        val dataProductUser = ProductsDbRepository.getByCodProduct(codProduct, database!!)
        if (dataProductUser != null)
            product = dataProductUser.firstOrNull()
        return product
    }

    /**
     * Callers must pass a codUser that is already stored; otherwise the !! throws a
     * NullPointerException.
     */
    fun getUserByCodUser(codUser: String): UserModel {
        return UsersDbRepository.getByCodUser(codUser, database!!)!!
    }

    /**
     * Refreshes stored rows and files from the API. The returned model never has data set, so the
     * effect is only on the database and storage.
     */
    fun refreshProducts(codProduct: String, codUser: String): ResultModel<List<ProductModel>?, MessageType> {
        val model = ResultModel<List<ProductModel>?, MessageType>()


        executeSafeApi(codUser) {
            val user = it
            val apiResultProduct =
                ProductsApiRepository.getProductsUser(user.jwt!!, user.codUser, context)
            if (apiResultProduct.resultData != null) {
                // Rows for this product and user are cleared before saveAll, so the fresh course
                // rows replace them instead of being added alongside.
                ProductsDbRepository.deleteByIdCourse(codProduct, codUser, database!!)
                val apiResultFull = getProducts(apiResultProduct.resultData!!,user.codUser)
                ProductsDbRepository.saveAll(apiResultFull, database!!)
                // Pruning compares the stored rows against the full fresh list, not only
                // codProduct, so other products the API dropped are removed too.
                deleteProductsIfNeeded(apiResultFull,codUser,database)
            }
        }

        return model

    }

}
