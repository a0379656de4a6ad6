/*
 * Jackson target for unit JSON that ignores unknown keys. Unlike UnitGsonModel, NumUnidad and
 * Posicion bind to Int here, and Miniatura and ZonaGeografica are read while Bloques and Piezas
 * are skipped.
 */
package com.dratalor.aprendizaje.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitJson(
    @JsonProperty("Titulo"        )  val titulo        : String,
    @JsonProperty("NumUnidad"     )  val numUnidad     : Int?,
    @JsonProperty("IdUnidad"      )  val idUnidad      : String,
    @JsonProperty("Posicion"      )  val posicion      : Int,
    @JsonProperty("TipoUnidad"    )  val tipoUnidad    : String,
    @JsonProperty("Miniatura"     )  val miniatura     : String?,
    @JsonProperty("ZonaGeografica")  val zonaGeografica: String?
)
