/*
 * Parses this JSON string into T with a fresh Gson instance.
 */
package com.dratalor.aprendizaje.utils

import com.google.gson.Gson

inline fun <reified T : JSONConvertable> String.toObject(): T {
  val gson = Gson()
  return gson.fromJson(this, T::class.java)
}
