/*
 * Builds the list of pending synchronization rows shown to the user, and pushes activity piece
 * states to the server for one unit, one course, one product or the whole user. getSyncList joins
 * two sources: saved annotations that need synchronizing, and packages marked for update. For each
 * source it reads the product's producto.json from local storage so it can group rows under the
 * product title. Both row builders share listHeaders, so a product title gets a single TITLE row
 * per call. The sync methods gather piece states, collapse them into one element per scope, and
 * hand both to onSync, which calls the sync API and stores what comes back in the local database.
 */
package com.dratalor.aprendizaje.services

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.helpers.multiDistinctBy
import com.dratalor.aprendizaje.model.ActivityStatePieceModel
import com.dratalor.aprendizaje.model.CursoModel
import com.dratalor.aprendizaje.model.GrupoModel
import com.dratalor.aprendizaje.model.ItemAprendizajeModel
import com.dratalor.aprendizaje.model.PackageModel
import com.dratalor.aprendizaje.model.ProductUnit
import com.dratalor.aprendizaje.model.ProductsUserModel
import com.dratalor.aprendizaje.model.SyncCustomElementModel
import com.dratalor.aprendizaje.model.SyncModelResult
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.synchronizationCollection.SyncItem
import com.dratalor.aprendizaje.modules.synchronizationCollection.SyncItemType
import com.dratalor.aprendizaje.repositories.api.SyncApiRepository
import com.dratalor.aprendizaje.repositories.api.apiEntities.ApiResultEntity
import com.dratalor.aprendizaje.repositories.db.ActiviyStatePieceDbRepository
import com.dratalor.aprendizaje.repositories.db.CustomResourceStatePieceDbRepository
import com.dratalor.aprendizaje.repositories.db.ItemAprendizajeDbRepository
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository
import com.dratalor.aprendizaje.repositories.db.ProductsDbRepository
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.utils.LanguageHelper
import java.io.File
import java.util.NoSuchElementException

/**
 * The database is nullable in the constructor, but the methods that query it assert it with !!, so
 * they throw a NullPointerException when the service is built without one.
 */
class SynchronizationServices(
    private val context: Context,
    private val database: AppDatabase?
) : BaseServices(context, database) {

    private val packageRepository = PackagesDbRepository

    /**
     * Supplies the unit models whose pieces decide which empty states get created and which
     * learning items are kept.
     */
    private val unitServices = UnitsServices(
        context,
        database
    )

    private val productRepository = ProductsDbRepository
    private val activiyStatePieceRepository = ActiviyStatePieceDbRepository

    /**
     * Product titles that already have a TITLE row. Both row builders read and extend it during
     * one getSyncList call, so a title already seen by the annotation pass gets no second TITLE
     * row from the package pass.
     */
    private var listHeaders: MutableList<String> = mutableListOf<String>()

    fun getUpdatesByIdCourse(codUser: String, codProduct: String,
                             idCourse: Int): List<ActivityStatePieceModel>? {
        // Passes the call straight to the repository; the result may be null, as the repository
        // returns it.
        return activiyStatePieceRepository.getForSynchronizeCourse(codUser, codProduct, idCourse,database!!)
    }

    fun getSyncList(codUser: String): List<SyncItem> {
        // Product codes owned by the user; when the repository returns null, no rows are built and
        // an empty list comes back.
        val products = getProducts(codUser)
        val listSync = mutableListOf<SyncItem>()

        products?.let {
            val listAnnotations = getAnnotationsToSync(codUser)
            val listUnits = getUnitsToUpload(it)
            listAnnotations?.let { listSync.addAll(it) }
            listUnits?.let { listSync.addAll(it) }

            // The HEADER row is added only when at least one other row exists, so a user with
            // nothing pending gets an empty list.
            if (listSync.size != 0) {
                // Replaced only after both builders have run, so the next call starts without the
                // titles collected in this one.
                listHeaders = mutableListOf()
                listSync.add(SyncItem("", null, null, null, SyncItemType.HEADER))
                // sortBy is stable, so rows with the same title keep their build order: the TITLE
                // row first, then ACTIVITY rows, then PACKAGE rows. The HEADER's empty title sorts
                // before any title that is not empty; for titles B and A the result is HEADER,
                // then the A rows, then the B rows.
                listSync.sortBy { it.title }
            }
        }

        return listSync
    }

    private fun getProducts(codUser: String): List<String>? {
        return  productRepository.getCodProductByCodUser(codUser,database!!)
    }

    private fun getAnnotationsToSync(codUser: String): List<SyncItem>? {

        val jacksonMapper = jacksonObjectMapper()
        jacksonMapper.registerKotlinModule()

        // Product folders sit under the app's internal files directory, one subfolder per product
        // code.
        val pathFolder = context.filesDir.path + File.separator + AppConfig.pathLocalProducts
        // A null from the repository ends the annotation pass with null, which getSyncList skips.
        val listAnnotations = activiyStatePieceRepository.getForSynchronize(codUser,database!!)
            ?: return null

        // Reduces the annotations with multiDistinctBy keyed on product code and course id,
        // turning the result into pairs; each pair is one product and course combination to look
        // up.
        val listCodProduct = listAnnotations.multiDistinctBy({ it.codProduct }, { it.idCourse })
            .map { Pair(it.codProduct, it.idCourse) }.toMutableList()
        val listProducts: List<ProductsUserModel>? =
            ProductsDbRepository.getByCodUserAndListCodProduct(codUser, listCodProduct.map { it.first },database)
        // Each user product row becomes a course model with a single group. A null product list
        // leaves this list null, and the ACTIVITY rows then carry no course name.
        val cursoGrupoList = listProducts?.map {
            CursoModel(
                idCurso = it.idCurso,
                nombreCurso = it.nombreCurso,
                grupos = listOf(GrupoModel(it.keyGroup, it.nameGroup))
            )
        }


       return  getSyncItemByAnnotations(
            listCodProduct,
            listAnnotations,
            cursoGrupoList,
            jacksonMapper,
            pathFolder
        )

    }

    private fun getSyncItemByAnnotations(
        listCodProduct: MutableList<Pair<String, Int>>,
        listAnnotation: List<ActivityStatePieceModel>,
        listCoursesModel: List<CursoModel>?,
        jacksonMapper: ObjectMapper,
        directoryFile: String
    ): List<SyncItem>? {
        // Only NoSuchElementException is caught here. An annotation whose course is not in the
        // user's course list still gets its ACTIVITY row, without a course name.
        try {
            // Pairs that already have an ACTIVITY row; unlike listHeaders, this list is local to
            // one pass.
            val listSync = mutableListOf<SyncItem>()
            val listCourseFound = mutableListOf<Pair<String, Int>>()

            // A product code appears once per course in the pairs, so the same producto.json can
            // be read once for each of its courses.
            listCodProduct.forEach {
                val filePath =
                    "$directoryFile${File.separator}${it.first}${File.separator}producto.json"
                val cProductFile = File(filePath)
                // Products without a local producto.json add no rows.
                if (cProductFile.exists()) {
                    val productUnitModel = jacksonMapper.readValue<ProductUnit>(cProductFile.readText())
                    // For each unit of the product, the first annotation with that unit id and the
                    // pair's course id is taken; the annotation's product code is not part of the
                    // match.
                    productUnitModel.unidades.forEach { unitJson ->
                        val annotation =
                            listAnnotation.firstOrNull { anot -> anot.idUnit == unitJson.idUnidad && anot.idCourse == it.second }

                        annotation?.let {

                            if (!listHeaders.contains(productUnitModel.titulo)) {
                                listHeaders.add(productUnitModel.titulo)
                                listSync.add(
                                    SyncItem(
                                        productUnitModel.titulo,
                                        null,
                                        null,
                                        null,
                                        SyncItemType.TITLE
                                    )
                                )
                            }

                            // listCourseFound spans every product, so each product and course pair
                            // yields a single ACTIVITY row. That row is tied to the first matching
                            // annotation, not to each unit.
                            if (!listCourseFound.contains(Pair(annotation.codProduct, annotation.idCourse))) {

                                listCourseFound.add(Pair(annotation.codProduct, annotation.idCourse))
                                // The course name comes from the first course model with a
                                // matching id; it is null when none matches or when the list is
                                // null.
                                val nameCourse: String? = listCoursesModel?.firstOrNull {
                                    it.idCurso == annotation.idCourse
                                }?.nombreCurso

                                listSync.add(
                                    SyncItem(
                                        productUnitModel.titulo,
                                        nameCourse,
                                        null,
                                        annotation,
                                        SyncItemType.ACTIVITY
                                    )
                                )
                            }
                        }
                    }
                }
            }

            return listSync

        } catch (e: NoSuchElementException) {
            // Returns an empty list rather than null, so getSyncList adds nothing from this pass.
            return mutableListOf()
        }
    }

    /**
     * Reads the same producto.json files as the annotation pass and adds PACKAGE rows under the
     * shared titles.
     */
    private fun getUnitsToUpload(listCodProducto: List<String>): List<SyncItem>? {

        val jacksonMapper = jacksonObjectMapper()
        jacksonMapper.registerKotlinModule()

        val pathFolder =
            this.context.filesDir.path + File.separator + AppConfig.pathLocalProducts

        // Packages of the given products that the repository reports as needing an update.
        val packages = packageRepository.getToUpdatePackagesByCodProduct(listCodProducto,database!!)

        // An empty package list gives null instead of an empty list; getSyncList handles both the
        // same way.
        return if (packages.isNotEmpty()) {

            // Distinct product codes, so each producto.json is read once even when a product has
            // many packages.
            val listCp: List<String> = packages.map { it.codProducto }.distinct()
            getSyncItemByPackages(listCp, packages, jacksonMapper, pathFolder)

        } else {
            null
        }
    }

    private fun getSyncItemByPackages(
        listCodProducto: List<String>,
        packages: List<PackageModel>,
        jacksonMapper: ObjectMapper,
        directoryFile: String
    ): List<SyncItem> {

        val listSync = mutableListOf<SyncItem>()
        listCodProducto.forEach { cp ->
            val filePath = "${directoryFile}${File.separator}${cp}${File.separator}producto.json"
            val cProductFile = File(filePath)
            if (cProductFile.exists()) {
                val productUnitModel = jacksonMapper.readValue<ProductUnit>(cProductFile.readText())
                productUnitModel.unidades.forEach { unitJson ->
                    val pack: PackageModel? = packages.firstOrNull { it.name == unitJson.idUnidad }

                    pack?.let {
                        if (!listHeaders.contains(productUnitModel.titulo)) {
                            listHeaders.add(productUnitModel.titulo)
                            listSync.add(
                                    SyncItem(
                                            productUnitModel.titulo,
                                            null,
                                            null,
                                            null,
                                            SyncItemType.TITLE
                                    )
                            )
                        }
                        // Merges the package's status and download fields with the unit's
                        // descriptive fields from producto.json. The title is resolved through
                        // LanguageHelper with the context. The product language is passed only
                        // when proyecto equals "udp"; otherwise it is null.
                        val unitModel = UnitModel(
                                it.id,
                                unitJson.idUnidad,
                                it.codProducto,
                                unitJson.numUnidad,
                                LanguageHelper.getTitle(
                                        unitJson.titulo,
                                        context
                                ),
                                unitJson.posicion,
                                unitJson.miniatura,
                                it.statusUnit,
                                it.urlPacket,
                                it.nameStorage,
                                it.modificationDate,
                                it.lastUpdate,
                                it.downloadPercent,
                                it.isDownloaded,
                                it.sizePackage,
                                unitJson.zonaGeografica,
                                if (productUnitModel.proyecto == "udp") productUnitModel.idiomaProducto else null,
                                unitJson.tipoUnidad
                        )

                        // PACKAGE rows carry the unit model and the raw unit title, and no
                        // annotation.
                        listSync.add(
                            SyncItem(
                                productUnitModel.titulo,
                                unitJson.titulo,
                                unitModel,
                                null,
                                SyncItemType.PACKAGE
                            )
                        )
                    }
                }
            }
        }
        return listSync
    }

    /**
     * Sincroniza los estados de las piezas de una unidad.
     * @param codUser el codigo del usuario.
     * @param codProduct el codigo del producto.
     * @param idCourse el id del curso.
     * @param idUnidad el id de la unidad.
     * @return verdadero si el servidor devolvio datos de sincronizacion.
     */
    fun syncUnit(codUser: String, codProduct: String, idCourse: Int, idUnidad: String): Boolean {

        // The user is only asserted at the onSync call, so when no user is found the empty states
        // are still inserted before the exception.
        val user = UsersDbRepository.getByCodUser(codUser,database!!)
        // Must run before the unit's states are read, so that activity, viewer and web pieces that
        // never had a state are sent as empty states too.
        insertStateEmptyPiecesUnit(codUser, codProduct, idCourse, idUnidad)
        val syncActivityStates = activiyStatePieceRepository.getStatePiecesUnit(codUser, codProduct, idCourse, idUnidad,database)
        // Unit scope sends exactly one element, naming the product, the course and the unit.
        val syncElements = ArrayList<SyncCustomElementModel>().apply {
            add(
                SyncCustomElementModel(
                    codProduct,
                    idCourse,
                    idUnidad
                )
            )
        }

        return onSync(user!!, codProduct, idCourse, idUnidad, syncElements, syncActivityStates!!)
    }

    /**
     * Sincroniza los estados de las piezas de un curso.
     * @param codUser el codigo del usuario.
     * @param codProduct el codigo del producto.
     * @param idCourse el id del curso.
     * @return verdadero si el servidor devolvio datos de sincronizacion.
     */
    fun syncCourse(codUser: String, codProduct: String, idCourse: Int): Boolean {
        val user = UsersDbRepository.getByCodUser(codUser,database!!)
        val listCustomUnits = unitServices.getUnits(codProduct,codUser).unidades

        val listStatePiecesCourse: ArrayList<SyncCustomElementModel> = ArrayList()
        // Only downloaded units whose id does not contain "block" get empty states. States already
        // saved for other units of the course are still read and sent below.
        val units = listCustomUnits.filter { !it.idUnidad.contains("block") && it.isDownloaded }

        units.forEach {
            insertStateEmptyPiecesUnit(codUser, codProduct, idCourse, it.idUnidad)
        }

        val states = activiyStatePieceRepository.getStatePiecesCourse(codUser, codProduct, idCourse,database)
        // One element per unit. States for U1 with three pieces and U2 with one piece give two
        // elements, while all four states are sent.
        val listState = states?.distinctBy {it.idUnit}

        listState?.forEach {
            val elementState = SyncCustomElementModel(
                codProduct,
                idCourse,
                it.idUnit
            )

            listStatePiecesCourse.add(elementState)
        }

        // states!! throws when the repository returns null. The unit id is null here, while the
        // course id and product code go on to the saves in onSync.
        return onSync(user!!, codProduct, idCourse, null, listStatePiecesCourse, states!!)

    }

    /**
     * Sincroniza los estados de las piezas de un producto.
     * @param codUser el codigo del usuario.
     * @param codProduct el codigo del producto.
     * @return verdadero si el servidor devolvio datos de sincronizacion.
     */
    fun syncProduct(codUser: String, codProduct: String): Boolean {
        val user = UsersDbRepository.getByCodUser(codUser,database!!)

        // No empty states are inserted at product scope; only states already saved are sent.
        val states = activiyStatePieceRepository.getStatePiecesProduct(codUser, codProduct,database)
        val listStatePiecesProduct: ArrayList<SyncCustomElementModel> = ArrayList()
        // Keyed on unit and course, because the same unit id can hold states in several courses of
        // the product.
        val listState = states?.distinctBy { listOf(it.idUnit, it.idCourse) }

        listState?.forEach {
            val elementState = SyncCustomElementModel(
                codProduct,
                it.idCourse,
                it.idUnit
            )

            listStatePiecesProduct.add(elementState)
        }

        return onSync(user!!, codProduct, null, null, listStatePiecesProduct, states!!)
    }

    /**
     * Sincroniza los estados de las piezas de todos los productos del usuario.
     * @param codUser el codigo del usuario.
     * @return verdadero si el servidor devolvio datos de sincronizacion.
     */
    fun syncAll(codUser: String): Boolean {
        val user = UsersDbRepository.getByCodUser(codUser,database!!)

        val states = activiyStatePieceRepository.getStatePiecesUser(codUser,database)
        val listStatePiecesLapiz: ArrayList<SyncCustomElementModel> = ArrayList()
        // The product code joins the key because units of different products are combined here;
        // each element takes its product from the state itself.
        val listState = states?.distinctBy { listOf(it.idUnit, it.idCourse, it.codProduct) }

        listState?.forEach {
            val elementState = SyncCustomElementModel(
                it.codProduct,
                it.idCourse,
                it.idUnit
            )
            listStatePiecesLapiz.add(elementState)
        }

        // states!! throws when the repository returns null, while an empty list is still passed on
        // with no elements.
        return onSync(user!!, null, null, null, listStatePiecesLapiz, states!!)
    }


    private fun onSync(
        user: UserModel,
        codProduct: String?,
        idCourse: Int?,
        idUnit: String?,
        syncCustomElements: ArrayList<SyncCustomElementModel>,
        syncActivityStates: List<ActivityStatePieceModel>
    ): Boolean {

        // Set from inside the lambda; it stays false unless the lambda runs and the response
        // carries resultData.
        var result = false
        var synResult: ApiResultEntity<SyncModelResult>? = null
        // executeSafeApi comes from BaseServices; the lambda receives the API user value it
        // supplies.
        executeSafeApi(user.codUser) { apiUser ->

                synResult = SyncApiRepository.syncUnit(apiUser, syncCustomElements, syncActivityStates)

                // A response without resultData leaves the local database untouched and the method
                // returns false.
                if (synResult?.resultData != null) {
                    result = true

                    // Server states are saved first, then learning items, then custom resource
                    // states; each list is skipped when it is null. All three saves receive the
                    // same product, course and unit scope that the caller passed in, with nulls
                    // for the wider scopes.
                    synResult!!.resultData!!
                        .syncActivityStates?.let { ActiviyStatePieceDbRepository.saveAll(it,database!!) }
                    synResult!!.resultData!!
                        .syncItemsAprendizaje?.let { saveItemsAprendizaje(user, codProduct, idCourse, idUnit, it) }
                    synResult!!.resultData!!
                        .syncCustomStates?.let { CustomResourceStatePieceDbRepository.saveAll(user.codUser,codProduct, idCourse, idUnit, it,database!!) }
                }
        }

        return result
    }

    /**
     * Inserta un estado vacio para las piezas de la unidad de tipo actividad, visor o web que
     * aun no tienen un estado guardado.
     */
    private fun insertStateEmptyPiecesUnit(codUser: String, codProduct: String, idCourse: Int, idUnit: String){
        // Nothing is inserted when the unit is not found or has no pieces.
        val unit = unitServices.getUnit(codProduct,idUnit)
        unit?.piezas?.let { piezas ->
            if (piezas.isNotEmpty()) {
                // Only the three piece types listed here get a starting state; other piece types
                // are left alone.
                val piezasVisibleSLayer = piezas.filter { pieza ->
                    pieza.tipoPieza == "sm_actividad_cms" ||
                            pieza.tipoPieza == "sm_ld_visor" ||
                            pieza.tipoPieza == "sm_ld_web"
                }
                piezasVisibleSLayer.forEach { pieza ->
                    val state = ActiviyStatePieceDbRepository.getByParameters(
                            codUser,
                            codProduct,
                            idCourse,
                            idUnit,
                            pieza.id!!,database!!
                    )
                    // An existing state is never overwritten, so a second call for the same unit
                    // inserts nothing new.
                    if (state == null) {
                        val stateInitial = ActivityStatePieceModel(
                                codUser,
                                codProduct,
                                idCourse,
                                idUnit,
                                pieza.id,
                                pieza.tipoPieza!!,
                                null,
                                null,
                                null,
                                null,
                                false
                        )
                        ActiviyStatePieceDbRepository.onlySave(stateInitial,database)
                    }
                }
            }
        }
    }

    /**
     * Guarda y elimina los items de aprendizaje de una unidad de un producto.
     * Si el usuario tiene el rol 3, se guardan directamente los items de aprendizaje que se
     * recibieron del servidor. En otro caso, se filtran los items de aprendizaje para dejar
     * aquellos que puede sincronizar.
     * @param user El usuario logeado.
     * @param codProduct El codigo de producto de los items de aprendizaje a eliminar.
     * @param idCurso El id del curso de los items de aprendizaje a eliminar.
     * @param idUnidad El id de la unidad de los items de aprendizaje a eliminar.
     * @param lstItemsAprendizaje La lista de items de aprendizaje que se desea guardar.
     */
    private fun saveItemsAprendizaje(user: UserModel, codProduct: String?, idCurso: Int?, idUnidad: String?, lstItemsAprendizaje: List<ItemAprendizajeModel>?) {
        // The delete runs before any save, so items stored for this scope are replaced by the
        // server's list rather than merged with it.
        ItemAprendizajeDbRepository.delete(user.codUser,codProduct, idCurso, idUnidad,database!!)
        if (lstItemsAprendizaje != null) {
            // Role 3 keeps every item returned; other roles keep only the items tied to a syncable
            // piece of their unit.
            if (user.idRol == 3){
                ItemAprendizajeDbRepository.saveAll(lstItemsAprendizaje,database)
            } else {
                for (itemAprendizaje: ItemAprendizajeModel in lstItemsAprendizaje){
                    // The unit is looked up for each item by the item's own product code and unit
                    // id, not by the sync scope.
                    val unidad = unitServices.getUnit(itemAprendizaje.codProduct,itemAprendizaje.idUnit)
                    if (isPiezaSyncro(unidad?.piezas,  itemAprendizaje)){
                        ItemAprendizajeDbRepository.save(itemAprendizaje,database)
                    }
                }
            }
        }
    }

    /*Retorna verdadero si el item de aprendizaje se encuentra relacionado con una pieza que puede sincronizar.
    * Una pieza se puede sincronizar si se puede modificar la visibilidad o si es asignable.
    * Los items de aprendizaje con id pieza vacio se pueden sincronizar si la unidad tiene piezas.*/
    private fun isPiezaSyncro(piezas: List<UnitPieceGsonModel>?, itemAprendizaje: ItemAprendizajeModel): Boolean{
        // An item with no piece id passes as soon as the unit has at least one piece; a null or
        // empty piece list gives false. Example: piece X with asignable true and
        // visibilidadModificableAlumno false accepts an item whose idPieza is X.
        return piezas?.any {
            itemAprendizaje.idPieza.isNullOrEmpty() ||
                    (it.id == itemAprendizaje.idPieza && (it.visibilidadModificableAlumno || it.asignable))
        } ?: false
    }

}
