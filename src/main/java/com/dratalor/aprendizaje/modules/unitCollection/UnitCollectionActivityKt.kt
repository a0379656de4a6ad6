@file:JvmName("UnitCollectionActivityKt")

package com.dratalor.aprendizaje.modules.unitCollection

import kotlin.reflect.KProperty

// Lets a lazy delegate back a var property; assigned values are ignored.
operator fun <T> Lazy<T>.setValue(unitCollectionActivity: UnitCollectionActivity, property: KProperty<*>, value: T) {

}
