/*
 * View states for the users collection screen: a mode change, a reset flag, or the initial Input
 * state.
 */
package com.dratalor.aprendizaje.modules.usersCollection

sealed class UserColletionViewState {
    data class ChangeMode(val mode: UsersCollectionActivity.ActiviyMode): UserColletionViewState()
    data class ResetView(val reset: Boolean): UserColletionViewState()
    object Input: UserColletionViewState()
}
