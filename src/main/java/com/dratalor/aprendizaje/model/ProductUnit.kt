/*
 * Describes the product JSON payload for both Gson and Jackson, with every property bound to the
 * same capitalized key under each library. Piezas and Bloques use the same item types as
 * ProductModel, but Unidades holds UnitJson rather than UnitModel, so its units need converting.
 * bloques is a var, so it can be replaced after parsing.
 */
package com.dratalor.aprendizaje.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName

/**
 * This makes Jackson skip JSON keys with no matching property instead of failing. The annotation
 * has no effect on Gson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductUnit(@SerializedName("CodProducto") @JsonProperty("CodProducto") val codProducto : String,
                       @SerializedName("Titulo") @JsonProperty("Titulo") val titulo: String,
                       @SerializedName("Miniatura") @JsonProperty("Miniatura") val miniatura: String?,
                       @SerializedName("Unidades") @JsonProperty("Unidades") val unidades: List<UnitJson>,
                       @SerializedName("Nivel") @JsonProperty("Nivel") val nivel: String?,
                       @SerializedName("Etapa") @JsonProperty("Etapa") val etapa: String?,
                       @SerializedName("Coleccion") @JsonProperty("Coleccion") val coleccion: String?,
                       @SerializedName("IdiomaProducto") @JsonProperty("IdiomaProducto") val idiomaProducto: String?,
                       @SerializedName("Proyecto") @JsonProperty("Proyecto") val proyecto: String?,
                       @SerializedName("ZonaGeografica") @JsonProperty("ZonaGeografica") val zonaGeografica: String?,
                       @SerializedName("Piezas") @JsonProperty("Piezas") val piezas: List<UnitPieceGsonModel>,
                       @SerializedName("Bloques") @JsonProperty("Bloques") var bloques: List<UnitBlockGsonModel>)
