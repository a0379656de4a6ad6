/*
 * Describes one package: its identity, source URL, storage name, and download progress and state.
 */
package com.dratalor.aprendizaje.model

/**
 * The var fields can change after construction and still count in equals and hashCode, so changing
 * one also changes the object's hash key.
 */
data class PackageModel(
    var id: String,
    val name: String,
    val urlPacket: String,
    val modificationDate: String,
    val initialPackage: Boolean,
    val nameStorage: String,
    var codProducto: String,
    var statusUnit: String,
    var lastUpdate: String,
    var downloadPercent: Int,
    var isDownloaded: Boolean,
    var sizePackage: Int
)
