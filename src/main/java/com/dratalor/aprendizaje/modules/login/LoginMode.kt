/*
 * Names two login modes, SIGNIN and DELETEACCOUNT.
 */
package com.dratalor.aprendizaje.modules.login

enum class LoginMode {
    SIGNIN,
    DELETEACCOUNT
}
