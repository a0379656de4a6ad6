/*
 * Pairs an integer type and an optional title with an optional UnitModel.
 */
package com.dratalor.aprendizaje.model

data class UnitItem (var type: Int,var title: String?, var unit: UnitModel?)
