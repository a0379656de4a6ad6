package com.dratalor.aprendizaje.modules.userMenuDialog

import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.UserModel

/*
** El View State es utilizado para las transiciones de cada vista
*/
sealed class SessionDialogViewState() {

    /**
     * The only state that carries no data.
     */
    object Input : SessionDialogViewState()

    /** User Data **/
    data class LoadUserSuccess(val user: UserModel) : SessionDialogViewState()
    /**
     * The error holds a MessageType, not ready-made text.
     */
    data class LoadUserError(val messageError: MessageType) : SessionDialogViewState()


}
