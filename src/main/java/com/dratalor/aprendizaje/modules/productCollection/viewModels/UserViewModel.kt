/*
 * Holds a user's display fields and a mutable delete-mode flag.
 */
package com.dratalor.aprendizaje.modules.productCollection.viewModels

data class UserViewModel(val codUser: String?, val name: String?, val user: String?, val idRol: Int?, val isUserEducamos: Boolean, var deleteMode:Boolean = false)
