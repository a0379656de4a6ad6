/*
 * Defines the states the delete-user presenter passes to the view, starting from Input. Success
 * carries a flag and an error carries a MessageType.
 */
package com.dratalor.aprendizaje.modules.deleteUser

import com.dratalor.aprendizaje.model.MessageType

sealed class DeleteUserViewState {

    object Input : DeleteUserViewState()

    data class DeleteUSerSuccess(
        val isUserDelete :Boolean
    ) : DeleteUserViewState()

    data class DeleteUserError (
        val messageError: MessageType
    ) : DeleteUserViewState()

}
