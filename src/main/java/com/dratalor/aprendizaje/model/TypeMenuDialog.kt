/*
 * Three menu dialog kinds, each carrying a text value: Unit, Product or Block.
 */
package com.dratalor.aprendizaje.model

enum class TypeMenuDialog(val value: String) {
    UNIT("Unit"),
    PRODUCT("Product"),
    BLOCK("Block")
}
