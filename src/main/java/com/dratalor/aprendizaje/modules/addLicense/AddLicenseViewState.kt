package com.dratalor.aprendizaje.modules.addLicense

import com.dratalor.aprendizaje.model.MessageType

/**
 * Input is the initial state; NoConection carries the MessageType of the connection error.
 */
sealed class AddLicenseViewState {

    /**
     * estado inicial de la pantalla de licencias
     */
    object Input : AddLicenseViewState()

    /**
     * estado - error de conexión
     */
    data class NoConection(val messageError : MessageType) : AddLicenseViewState()
}
