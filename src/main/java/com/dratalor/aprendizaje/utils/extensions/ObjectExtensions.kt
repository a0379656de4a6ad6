package com.dratalor.aprendizaje.utils.extensions

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Propiedad observable que invoca willSet antes y didSet después de cada cambio.
 */
inline fun <T> observing(initialValue: T, crossinline willSet: () -> Unit = {}, crossinline didSet:() -> Unit = {}) =
    object : ObservableProperty<T>(initialValue) {
        override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
            // Runs on every assignment, even when the new value equals the old one.
            willSet.invoke()
            // Returning true means no change is ever vetoed, so didSet always follows.
            return true
        }
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) = didSet.invoke()
    }
