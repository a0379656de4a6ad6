/*
 * Holds one unit's download state, starting at Cloud, and passes that state with codUnidad to
 * every observer in the list through the observing delegate's block.
 */
package com.dratalor.aprendizaje.services.entities

import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.extensions.observing

data class PackageDataHolder (
    val codUnidad: String,
    var isDownloaded: Boolean,
    var observers : MutableList<PackageObserver>
) {

    var downloadStatus: PackageDownloadState by observing(PackageDownloadState.Cloud){
        observers.forEach { it.onPackageDidChangeState(downloadStatus, codUnidad) }
    }
}
