/*
 * Holds an optional data value and an optional error value, both null until set.
 */
package com.dratalor.aprendizaje.model

class ResultModel<T, S> {
    /**
     * JvmName renames the property setters so they don't clash on the JVM with the explicit
     * setData and setError methods below.
     */
    @set:JvmName("assignData") var data: T? = null
    @set:JvmName("assignError") var error: S? = null
    fun setData(data: T?) { this.data = data }
    fun setError(error: S?) { this.error = error }
}
