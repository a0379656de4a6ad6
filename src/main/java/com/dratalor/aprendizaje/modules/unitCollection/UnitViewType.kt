/*
 * Kinds of rows in the unit list: header and general.
 */
package com.dratalor.aprendizaje.modules.unitCollection

enum class UnitViewType {
    HEADER,
    GENERAL
}
