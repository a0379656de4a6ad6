package com.dratalor.aprendizaje.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitJson(
    @JsonProperty("Titulo"        )  val Titulo        : String,
    @JsonProperty("NumUnidad"     )  val NumUnidad     : Int?,
    @JsonProperty("IdUnidad"      )  val IdUnidad      : String,
    @JsonProperty("Posicion"      )  val Posicion      : Int,
    @JsonProperty("TipoUnidad"    )  val tipoUnidad    : String,
    @JsonProperty("Miniatura"     )  val Miniatura     : String?,
    @JsonProperty("ZonaGeografica")  val ZonaGeografica: String?
)
