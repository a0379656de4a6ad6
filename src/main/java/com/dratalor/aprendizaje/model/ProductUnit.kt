package com.dratalor.aprendizaje.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductUnit(@SerializedName("CodProducto") val CodProducto : String,
                       @SerializedName("Titulo") val Titulo: String,
                       @SerializedName("Miniatura") val Miniatura: String?,
                       @SerializedName("Unidades") val Unidades: List<UnitJson>,
                       @SerializedName("Nivel") val Nivel: String?,
                       @SerializedName("Etapa") val Etapa: String?,
                       @SerializedName("Coleccion") val Coleccion: String?,
                       @SerializedName("IdiomaProducto") val IdiomaProducto: String?,
                       @SerializedName("Proyecto") val Proyecto: String?,
                       @SerializedName("ZonaGeografica") val ZonaGeografica: String?,
                       @SerializedName("Piezas") val Piezas: List<UnitPieceGsonModel>,
                       @SerializedName("Bloques") var Bloques: List<UnitBlockGsonModel>)
