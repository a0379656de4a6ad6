/*
 * Callback receiving a package's new download state along with its identifier.
 */
package com.dratalor.aprendizaje.services

interface PackageObserver {
    fun onPackageDidChangeState(newState: PackageDownloadState, packageId: String)
}
