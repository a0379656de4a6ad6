/*
 * Lets an implementing type serialize itself to JSON through Gson.
 */
package com.dratalor.aprendizaje.utils

import com.google.gson.Gson

interface JSONConvertable {
  fun toJSON(): String = Gson().toJson(this)
}
