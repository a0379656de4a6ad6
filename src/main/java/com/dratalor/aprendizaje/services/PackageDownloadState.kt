/*
 * Closed set of package download states, where only Downloading and ErrorSize carry data.
 */
package com.dratalor.aprendizaje.services

/**
 * Sealed, so an exhaustive when needs no else branch.
 */
sealed class PackageDownloadState {
    object Cloud : PackageDownloadState()
    object WaitingToDownload: PackageDownloadState()
    data class Downloading(
        val progress: Double
    ) : PackageDownloadState()
    object Ready: PackageDownloadState()
    object Error: PackageDownloadState()
    data class ErrorSize(val size: Long): PackageDownloadState()
}
