/*
 * Describes one unit under a product code, with its number, position, storage name and downloaded
 * flag.
 */
package com.dratalor.aprendizaje.repositories.db.dbEntities

data class UnitEntity(
    var codProduct: String,
    var titulo: String,
    var numUnidad: Int,
    var idUnidad: String,
    var posicion: Int,
    var miniatura: String,
    var isDownloaded: Boolean,
    var nameStorage: String
)
