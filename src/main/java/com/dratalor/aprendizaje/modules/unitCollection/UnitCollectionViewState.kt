/*
 * States the unit collection screen can be in: idle input, loading, licence and connection errors
 * that carry a message, and download failures, one of which carries a size.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import com.dratalor.aprendizaje.model.MessageType

sealed class UnitCollectionViewState {
    object Input : UnitCollectionViewState()
    object Loading : UnitCollectionViewState()
    data class AddLicenceError(val messageError: MessageType) : UnitCollectionViewState()
    data class NoConection(val messageError: MessageType) : UnitCollectionViewState()
    object DownloadError : UnitCollectionViewState()
    data class DownloadErrorSize(val size: Long) : UnitCollectionViewState()

}
