package com.dratalor.aprendizaje.services

import com.dratalor.aprendizaje.model.UnitModel

interface IDownloadManager {
    fun getPackageState(codProduct: String, packageCode: String): PackageDownloadState

    fun onAddObserver(codProduct: String, packageCode: String, observer: PackageObserver)

    /**
     * Removal goes by a single id rather than the product and package pair.
     */
    fun onRemoveObserver(id: String, observer: PackageObserver)

    fun onDeleteUnit(codProduct: String, codUnidad: String)

    fun onCancelDownload(codProduct: String, codUnidad: String)

    fun onCancelDownloads(codUnidadList: List<Pair<String, String>>)

    fun downloadUnit(codUser: String, unit: UnitModel)
}
