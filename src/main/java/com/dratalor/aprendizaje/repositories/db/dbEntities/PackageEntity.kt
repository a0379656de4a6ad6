/*
 * Describes one package record as a mutable data class, with its URL, storage name, download
 * percentage, downloaded flag and size.
 */
package com.dratalor.aprendizaje.repositories.db.dbEntities

data class PackageEntity(
    var id: String,
    var name: String,
    var urlPacket: String,
    var modificationDate: String,
    var initialPackage: Boolean,
    var nameStorage: String,
    var codProducto: String,
    var stateUnit: String,
    var lastUpdate: String,
    var downloadPercent: Int,
    var isDownloaded: Boolean,
    var sizePackage: Int,
)
