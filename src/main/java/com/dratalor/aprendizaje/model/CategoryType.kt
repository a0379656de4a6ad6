/*
 * Pairs GENERAL with code 0 and PROFESOR with code 1.
 */
package com.dratalor.aprendizaje.model

enum class CategoryType(val type:Int) {
     GENERAL(0), PROFESOR(1)
}
