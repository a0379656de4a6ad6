/*
 * Holds one unit piece that Jackson builds from a JSON object, mapping its capitalized keys onto
 * the constructor parameters and skipping unknown keys. The same record can also be passed between
 * Android components. writeToParcel flattens every field in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Booleans travel as
 * ints 1 or 0, and each nullable Int carries a presence flag ahead of its value.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitPieceGsonModel(
    @JsonProperty("Id") val id: String?,
    @JsonProperty("IdPiezaMoodle") val idPiezaMoodle: String?,
    @JsonProperty("Asignable") val asignable: Boolean,
    @JsonProperty("EsPiezaWeb") val esPiezaWeb: Boolean,
    @JsonProperty("Extension") val extension: String?,
    @JsonProperty("FechaModificacion") val fechaModificacion: String?,
    @JsonProperty("NombrePieza") val nombrePieza: String?,
    @JsonProperty("Posicion") val posicion: Int?,
    @JsonProperty("TipoActividadCms") val tipoActividadCms: Int?,
    @JsonProperty("TipoPieza") val tipoPieza: String?,
    @JsonProperty("Titulo") val titulo: String?,
    @JsonProperty("VisibilidadModificableAlumno") val visibilidadModificableAlumno: Boolean,
    @JsonProperty("Visible") var visible: Boolean,
    @JsonProperty("ZonaGeografica") val zonaGeografica: String?,
    @JsonProperty("FicheroArranque") val ficheroArranque: String?
):Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering one side without
     * the other shifts every later read. For a nullable Int it reads the flag first and reads the
     * value only when the flag is non-zero, so a null leaves one int consumed and a value leaves
     * two.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()!=0,
        parcel.readInt()!=0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt()!=0) parcel.readInt() else null,
        if(parcel.readInt()!=0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()!=0,
        parcel.readInt()!=0,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(idPiezaMoodle)
        parcel.writeInt(if(asignable) 1 else 0)
        parcel.writeInt(if(esPiezaWeb) 1 else 0)
        parcel.writeString(extension)
        parcel.writeString(fechaModificacion)
        parcel.writeString(nombrePieza)
        // A null posicion writes only the flag 0. A value of 5 writes 1 then 5, so this slot holds
        // one or two ints.
        if(posicion!=null){
            parcel.writeInt(1)
            parcel.writeInt(posicion)
        }else{
            parcel.writeInt(0)
        }
        // This uses the same flag scheme as posicion, and the constructor expects these two slots
        // in this order.
        if(tipoActividadCms!=null){
            parcel.writeInt(1)
            parcel.writeInt(tipoActividadCms)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(tipoPieza)
        parcel.writeString(titulo)
        parcel.writeInt(if(visibilidadModificableAlumno) 1 else 0)
        // visible is the only mutable field, so the parcel carries its value at the time of
        // writing, which may differ from the one parsed from JSON.
        parcel.writeInt(if(visible) 1 else 0)
        parcel.writeString(zonaGeografica)
        parcel.writeString(ficheroArranque)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnitPieceGsonModel> {
        override fun createFromParcel(parcel: Parcel): UnitPieceGsonModel {
            return UnitPieceGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<UnitPieceGsonModel?> {
            return arrayOfNulls(size)
        }
    }
}
