/*
 * Unit kinds whose tipo text equals the constant's name; from() turns text into a kind.
 */
package com.dratalor.aprendizaje.model

import java.util.Locale

enum class TipoUnidad (val tipo: String) {
    BLOQUE("BLOQUE"),
    GENERAL("GENERAL"),
    SEPARADOR("SEPARADOR"),
    TRIMESTRAL("TRIMESTRAL");

    companion object {
        /**
         * The input is upper-cased with Locale.ROOT, so "bloque" gives BLOQUE in any device
         * locale; first throws NoSuchElementException when nothing matches, e.g. "otro".
         */
        fun from(s: String): TipoUnidad = TipoUnidad.values().first { it.tipo == s.uppercase(Locale.ROOT) }
    }
}
