/*
 * Closed set of states the synchronization screen can show. Stateless cases are singletons, while
 * DownloadErrorSize and SyncError carry the data the view needs.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

sealed class SynchronizationCollectionViewState {
    object Input : SynchronizationCollectionViewState()
    object Loading : SynchronizationCollectionViewState()
    object NoConection : SynchronizationCollectionViewState()
    object DownloadError : SynchronizationCollectionViewState()
    data class DownloadErrorSize(val size: Long) : SynchronizationCollectionViewState()
    data class SyncError(val listItemSync: List<SyncItem>) : SynchronizationCollectionViewState()
}
