/*
 * Two section kinds, each tied to an integer code: GENERAL is 0, HEADER is 1.
 */
package com.dratalor.aprendizaje.model

enum class SectionType(val type: Int) {
    GENERAL(0),
    HEADER(1)
}
