/*
 * Closed set of states the product screen moves between, with a size or message type carried by
 * the two error states.
 */
package com.dratalor.aprendizaje.modules.productCollection

import com.dratalor.aprendizaje.model.MessageType

sealed class ProductCollectionViewState {

    object Input : ProductCollectionViewState()

    object Loading : ProductCollectionViewState()

    object DownloadError : ProductCollectionViewState()

    data class DownloadErrorSize(val size: Long) : ProductCollectionViewState()

    data class NoConection(val messageError: MessageType) : ProductCollectionViewState()

}
