package com.dratalor.aprendizaje.services

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.application.ApplicationController
import com.dratalor.aprendizaje.helpers.IOHelper
import com.dratalor.aprendizaje.model.CategoryType
import com.dratalor.aprendizaje.model.CustomResourceStatePieceModel
import com.dratalor.aprendizaje.model.ItemAprendizajeModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.TipoUnidad
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitCategoryGsonModel
import com.dratalor.aprendizaje.model.UnitGsonModel
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UnitSectionGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.db.CustomResourceStatePieceDbRepository
import com.dratalor.aprendizaje.repositories.db.ItemAprendizajeDbRepository
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository
import com.dratalor.aprendizaje.repositories.db.ProductsDbRepository
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import java.io.File
import java.io.FileNotFoundException

/**
 *
 * Clases para obtener y procesar información de unidades.
 *
 * @param context Contexto de la aplicación actual.
 * */
class UnitsServices(private val context: Context, private val database: AppDatabase?) : BaseServices(context, database) {
    private val productServices = ProductsServices(context, database)

    /**
     * Obtiene la información del producto con todas sus unidades.
     *
     * @param codProducto código del producto
     */
    fun getUnits(codProducto: String, codUser: String): ProductModel {
        val mapper = jacksonObjectMapper()
        mapper.registerKotlinModule()
        val user = productServices.getUserByCodUser(codUser)
        // Throws when no product is found for codProducto.
        return productServices.getProductFromJSON(codProducto, true, codUser, user.geographicalArea, context, mapper)!!
    }

    /**
     * Obtiene el modelo de bloque completo de un producto por su [codProduct].
     */
    fun getBlockByCodProduct(codProduct: String): UnitModel? {
        // database must be non-null here; the block is returned as a UnitModel of type BLOQUE with
        // empty or zero values for the fields a package does not carry.
        val pack = PackagesDbRepository.getBlockByCodProduct(codProduct, database!!)
        return pack?.let {
            UnitModel(
                it.id, it.name, codProduct, 0, "", 0, null, it.statusUnit,
                it.urlPacket, it.nameStorage, it.modificationDate,
                it.lastUpdate, it.downloadPercent, it.isDownloaded,
                it.sizePackage, "", null, TipoUnidad.BLOQUE.tipo
            )
        }
    }

    /**
     * Elimina las unidades descargadas que no pertenecen a los productos del usuario.
     *
     * @return si se eliminó alguna unidad
     */
    fun deleteAllProducts(codUser: String, downloadManager: DownloadManager): Boolean {
        if (database == null) return false

        var isDeletedProducts = false

        // Se obtienen los productos asociados al usuario
        val productCodes = ProductsDbRepository.getCodProductByCodUser(codUser, database)
        // Se obtienen los paquetes descargados que NO estén asociados a algún producto del usuario
        val packages = PackagesDbRepository.getDownloaedPackagesNotContainCodProducts(productCodes, database)

        // Returns true if at least one package was removed, so the caller knows whether anything
        // changed.
        packages.forEach { pack ->
            if (deleteUnit(pack.codProducto, pack.name)) {
                downloadManager.onDeleteUnit(pack.codProducto, pack.name)
                isDeletedProducts = true
            }
        }

        return isDeletedProducts
    }

    /**
     * Elimina todas las unidades almacenadas en el dispositivo por [codProduct].
     *
     * @param codProduct Código del producto.
     */
    fun deleteAllUnit(codProduct: String, downloadManager: DownloadManager) {
        if (database == null) return

        val packages = PackagesDbRepository.getDownloaedPackagesByCodProduct(codProduct, database)

        packages.forEach { pack ->
            if (deleteUnit(pack.codProducto, pack.name))
                downloadManager.onDeleteUnit(pack.codProducto, pack.name)
        }
    }

    /**
     * Elimina los productos del usuario y sus unidades descargadas.
     */
    fun deleteAllUnitsByUser(codUser: String) {
        if (database == null) return

        val downloadManager = ApplicationController.instance.downloadManager
        // Se obtienen todos los productos asociados al usuario
        val products = ProductsDbRepository.getByCodUser(codUser, database)

        products?.forEach { product ->
            if (ProductsDbRepository.deleteByCodProduct(product.codProduct, codUser, database)) {
                // se elimina las unidades descargadas si el producto tuvo existo en ser eliminado
                val packagesDownloaded = PackagesDbRepository.getDownloaedPackagesByCodProduct(product.codProduct, database)
                packagesDownloaded.forEach { pkg ->
                    if (deleteUnit(pkg.codProducto, pkg.name))
                        downloadManager.onDeleteUnit(pkg.codProducto, pkg.name)
                }
            }
        }
    }

    /**
     * Elimina el bloque descargado por su [codProduct].
     *
     * @param codProduct Código del producto al que perenece la unidad.
     * @param downloadManager Objeto gestor de descargas
     */
    fun deleteBlock(codProduct: String, downloadManager: DownloadManager) {
        if (database == null) return

        // A block must exist for codProduct; when there is none this throws.
        val pack = PackagesDbRepository.getBlockByCodProduct(codProduct, database)!!
        if (deleteUnit(pack.codProducto, pack.name))
            downloadManager.onDeleteUnit(pack.codProducto, pack.name)
    }

    /**
     * Elimina los paquetes descargados por su [codProducto] y el [codUnit].
     *
     * @param codProducto Código del producto al que perenece la unidad.
     * @param codUnit Código de la unidad a eliminar.
     */
    fun deleteUnit(codProducto: String, codUnit: String): Boolean {
        // The result of deleteFileAndroid is negated, so the package is marked as not downloaded
        // and reported only when that call returns false.
        val isDeletedUnit = ! IOHelper.deleteFileAndroid(codProducto, codUnit, context)
        if (isDeletedUnit) PackagesDbRepository.updatePackageStatus(codProducto, codUnit, false, database!!)
        return isDeletedUnit
    }

    /**
     * Obtiene un [UnitGsonModel] que contiene toda la información respecto a la unidad con su [codProduct] y [idUnit].
     *
     * @param codUser Código de usuario
     * @param codProduct Código del producto al que perenece la unidad.
     * @param idUnit Identificador de la unidad.
     * @return [UnitGsonModel]
     */
    fun getDataUnit(codUser: String, codProduct: String, idCurso: Int, idUnit: String): UnitGsonModel? {
        try {
            val path = context.filesDir.path + File.separator + AppConfig.pathLocalProducts
            // The unit file sits at
            // filesDir/<pathLocalProducts>/<codProduct>/<idUnit>/unidad.json.
            val jsonPath = path + File.separator + codProduct + File.separator + idUnit + File.separator + "unidad" + ".json"
            val file = File(jsonPath)

            // A missing file, or one that disappears before it is read, marks the package as not
            // downloaded and yields null, so the stored status follows the disk.
            if (file.exists()) {
                val jsonUnit = file.readText(Charsets.UTF_8)
                val mapper = jacksonObjectMapper()
                mapper.registerKotlinModule()
                val unitGson: UnitGsonModel = mapper.readValue(jsonUnit, object : TypeReference<UnitGsonModel>() {})

                // Block ids are reassigned from their position in the file, starting at 0, so the
                // third block always gets id 2 whatever the JSON held.
                unitGson.bloques?.withIndex()?.forEach { (index, value) ->
                    value.id = index
                }

                // Without a stored user the unit is returned as read, with no pieces filtered.
                UsersDbRepository.getByCodUser(codUser, database!!)?.let {
                    mergeCustomResources(unitGson, it, codProduct, idCurso, idUnit)
                }

                return unitGson
            } else {
                // Same status reset as getDataUnit, without custom sections or per-user filtering.
                PackagesDbRepository.updatePackageStatus(codProduct, idUnit, false, database!!)
            }

        } catch (ex: FileNotFoundException) {
            PackagesDbRepository.updatePackageStatus(codProduct, idUnit, false, database!!)
        }

        return null
    }

    /**
     * Obtiene un [UnitGsonModel] que contiene toda la información respecto a la unidad.
     */
    fun getUnit(codProduct: String, idUnit: String): UnitGsonModel? {
        try {
            val path = context.filesDir.path + File.separator + AppConfig.pathLocalProducts
            val jsonPath = path + File.separator + codProduct + File.separator + idUnit + File.separator + "unidad" + ".json"
            val file = File(jsonPath)

            if (file.exists()) {
                val jsonUnit = file.readText(Charsets.UTF_8)
                val mapper = jacksonObjectMapper()
                mapper.registerKotlinModule()
                return mapper.readValue(jsonUnit, object : TypeReference<UnitGsonModel>() {})
            } else {
                PackagesDbRepository.updatePackageStatus(codProduct, idUnit, false, database!!)
            }

        } catch (ex: FileNotFoundException) {
            PackagesDbRepository.updatePackageStatus(codProduct, idUnit, false, database!!)
        }

        return null
    }

    private fun mergeCustomResources(unitGson: UnitGsonModel, user: UserModel, codProduct: String, idCourse: Int, idUnit: String) {
        // Rol 3: docente, rol 4: alumno
        val customResources = if (user.idRol == 3)
            CustomResourceStatePieceDbRepository.getByUnit(user.codUser, codProduct, idCourse, idUnit, database!!)
        else
            null

        // Todos los items de aprendizaje de la unidad
        val itemsAprendizajeUnidad = ItemAprendizajeDbRepository.getByUnit(user.codUser, codProduct, idCourse, idUnit, database!!)

        val productIsUdp = productServices.getProductIsUdp(codProduct)

        // Recorre todos los bloques
        unitGson.bloques?.forEach { bloque ->
            if (bloque.tipoBloque != "visor") {
                if (bloque.secciones != null) {
                    // Si hay items de aprendizaje en un bloque de recursos, se agregan en una sección personalizada
                    if (itemsAprendizajeUnidad != null && itemsAprendizajeUnidad.isNotEmpty() && bloque.tipoBloque == "recursos")
                        // The custom section is appended before the loop below, so it goes through
                        // the same category and section filters and disappears if none of its
                        // pieces survive.
                        addCustomSection(unitGson, user, bloque, itemsAprendizajeUnidad, customResources)

                    // Cada bloque contendrá N secciones
                    bloque.secciones?.forEach { sec ->

                        // En cada sección hay N categorías
                        sec.categorias?.forEach { cat ->
                            // Si es un docente, se va obtener las piezas personalizadas, si es alumno se cargan
                            // los items de aprendizaje
                            if (user.idRol == 3 && customResources != null && customResources.isNotEmpty())
                                cat.piezas?.let { piezas -> mapPiezasCustomResources(piezas, customResources) }
                            else if (user.idRol == 4){
                                mapPiezasItemsAprendizajeModel(cat.piezas, itemsAprendizajeUnidad!!)

                                if (user.idRol == 4)
                                    cat.piezas = cat.piezas?.filter { pz -> pz.visible }
                            }
                        }

                        sec.categorias = sec.categorias?.filter { c -> c.piezas?.isNotEmpty() == true }
                    }

                    // Validamos que cumplan la condición de docente
                    bloque.secciones = bloque.secciones?.filter { s ->
                        (s.categorias?.isNotEmpty() == true && (bloque.codTipoBloque != "B6" || user.idRol == 4 || !productIsUdp || s.contenidoProfe))
                    }
                }

                // Reassigning bloques here does not change the loop, which keeps walking the list
                // it started with; blocks with codTipoBloque B10 are kept even when they have no
                // sections left.
                unitGson.bloques = unitGson.bloques!!.filter { b ->
                    (b.secciones?.isNotEmpty() == true || b.codTipoBloque == "B10")
                }
            }
        }

        // Unidad de tipo piezas
        if (user.idRol == 3 && customResources != null && customResources.isNotEmpty() && unitGson.piezas != null)
            mapPiezasCustomResources(unitGson.piezas, customResources)
        else if (user.idRol == 4){
            mapPiezasItemsAprendizajeModel(unitGson.piezas, itemsAprendizajeUnidad)
        }
    }

    private fun addCustomSection(unitJson: UnitGsonModel, user: UserModel, bloque: UnitBlockGsonModel, itemsAprendizaje: List<ItemAprendizajeModel>, customResources: List<CustomResourceStatePieceModel>?) {
        val seccionAprendizaje = getSectionAprendizaje(bloque.codTipoBloque)
        // Only learning items whose section starts with the block's prefix go into this block's
        // custom category.
        val itemsAprendizajeBloque = itemsAprendizaje.filter { it.seccion.startsWith(seccionAprendizaje) }

        if (itemsAprendizajeBloque.isNotEmpty()){
            val category = UnitCategoryGsonModel(
                context.getString(R.string.unit_collection_custom_category),
                getCustomPiezas(unitJson, bloque, itemsAprendizajeBloque, customResources),
                99,
                CategoryType.PROFESOR.type,
                bloque.codTipoBloque.startsWith("B6")
            )

            val secmm = UnitSectionGsonModel(
                listOf(category), true,99,
                if (user.idRol == 3) context.getString(R.string.unit_collection_custom_category_teacher_title) else context.getString(R.string.unit_collection_custom_category_student_title)
            )

            // secciones is non-null here because the caller checks it before calling.
            bloque.secciones = bloque.secciones?.plus(secmm)
        }
    }

    private fun getCustomPiezas(unitJson: UnitGsonModel, bloque: UnitBlockGsonModel, itemsAprendizajeBloque: List<ItemAprendizajeModel>, customResources: List<CustomResourceStatePieceModel>?): List<UnitPieceGsonModel> {
        val pzList = mutableListOf<UnitPieceGsonModel>()
        itemsAprendizajeBloque.forEach { item ->
            // Se obtiene la pieza del json unitJson
            val itemJSON = unitJson.piezas?.firstOrNull { it.id == item.idPieza }

            val pz = UnitPieceGsonModel(
                item.idPieza,
                item.idPiezaMoodle,
                bloque.codTipoBloque.startsWith("B7") || bloque.codTipoBloque.startsWith("B9"),
                item.idPieza.isNullOrEmpty(),
                if (itemJSON != null) itemJSON.extension else "",
                "",
                itemJSON?.nombrePieza,
                if (itemJSON != null) itemJSON.posicion else 99,
                0,
                item.tipoPieza,
                item.nombrePieza,
                true,
                true,
                "",
                ""
            )

            // Si existen customresource se obtiene el valor de customresource, de lo contrario es true
            pz.visible = if (customResources != null) getVisiblePiezaCustomResources(pz, customResources) else true
            pzList.add(pz)
        }

        // Assignable pieces with a non-empty id are dropped; asignable is true only for B7 and B9
        // blocks, so there only pieces without idPieza remain.
        return pzList.filter { !(it.asignable && it.id != null && it.id != "") }.toMutableList()
    }

    private fun mapPiezasCustomResources(piezas: List<UnitPieceGsonModel>?, customResources: List<CustomResourceStatePieceModel>) {
        piezas?.forEach { pieza ->
            // Se busca la pieza por id de la pieza
            var pzCustomResource = customResources.firstOrNull { pza -> pieza.id != "" && pieza.id == pza.idPieza }

            // Si aún sigue siendo null, se busca por el IdPiezaMoodle
            if (pzCustomResource == null)
                pzCustomResource = customResources.firstOrNull { pza -> pieza.idPiezaMoodle == pza.idPiezaMoodle }

            // En caso que sigua siendo null, por defecto sera false
            pieza.visible = pzCustomResource?.visible ?: false
        }
    }

    /**
     * Obtiene la visibilidad de la pieza según los recursos personalizados.
     */
    private fun getVisiblePiezaCustomResources(pz: UnitPieceGsonModel?, customResources: List<CustomResourceStatePieceModel>): Boolean {
        // Same lookup as mapPiezasCustomResources, applied to a single piece: a null piece or one
        // with no match is not visible.
        if (pz == null) return false

        // Se busca la pieza por id de la pieza
        var pzCustomResource = customResources.firstOrNull { pza -> pz.id != "" && pz.id == pza.idPieza }

        // Si aún sigue siendo null, se busca por el IdPiezaMoodle
        if (pzCustomResource == null)
            pzCustomResource = customResources.firstOrNull { pza -> pz.idPiezaMoodle == pza.idPiezaMoodle }

        // En caso que sigua siendo null, por defecto sera false
        return pzCustomResource?.visible ?: false
    }

    /**
     * Marca como visibles las piezas que no son asignables o que tienen un item de aprendizaje asociado.
     */
    private fun mapPiezasItemsAprendizajeModel(piezas: List<UnitPieceGsonModel>?, itemsAprendizajeBloque: List<ItemAprendizajeModel>?){
        piezas?.forEach { pieza ->
            pieza.visible = true

            if (pieza.tipoPieza != "sm_ld_visor" && pieza.tipoPieza != "sm_ld_web" && (pieza.visibilidadModificableAlumno || pieza.asignable)) {
                val pz = itemsAprendizajeBloque?.firstOrNull { it.idPieza == pieza.id }
                pieza.visible = pz != null
            }
        }
    }

    /**
     * Prefijo de sección de los items de aprendizaje según el tipo de bloque.
     */
    private fun getSectionAprendizaje(tipoBloque: String): String {
        return when {
            // Only the prefix of the block type counts: "B6x" gives "RI", "B9" gives "TA", and any
            // unlisted type gives "MZM".
            tipoBloque.startsWith("B2") -> "RD"
            tipoBloque.startsWith("B6") -> "RI"
            tipoBloque.startsWith("B7") || tipoBloque.startsWith("B9") -> "TA"
            else -> "MZM"
        }
    }

    /**
     * Agrega [values] a la lista contenida en el [MutableLiveData].
     */
    operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(values: List<T>) {
        // A null value is replaced by a new list; the list is changed in place and then set again,
        // so LiveData observers are notified, which must happen on the main thread.
        val value = this.value ?: arrayListOf()

        value.addAll(values)
        this.value = value
    }
}
