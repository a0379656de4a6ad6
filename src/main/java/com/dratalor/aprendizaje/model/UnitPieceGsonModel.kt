package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitPieceGsonModel(
    val Id: String?,
    val IdPiezaMoodle: String?,
    val Asignable: Boolean,
    val EsPiezaWeb: Boolean,
    val Extension: String?,
    val FechaModificacion: String?,
    val NombrePieza: String?,
    val Posicion: Int?,
    val TipoActividadCms: Int?,
    val TipoPieza: String?,
    val Titulo: String?,
    val VisibilidadModificableAlumno: Boolean,
    var Visible: Boolean,
    val ZonaGeografica: String?,
    val FicheroArranque: String?
):Parcelable {
    /**
     * Must read fields in exactly the order writeToParcel writes them, or every later value
     * shifts. Booleans come back from 0/1 ints. A nullable Int is a presence flag followed by the
     * value only when the flag is nonzero.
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
        parcel.writeString(Id)
        parcel.writeString(IdPiezaMoodle)
        parcel.writeInt(if(Asignable) 1 else 0)
        parcel.writeInt(if(EsPiezaWeb) 1 else 0)
        parcel.writeString(Extension)
        parcel.writeString(FechaModificacion)
        parcel.writeString(NombrePieza)
        // A null Posicion writes only the flag 0. A value of 5 writes 1 then 5, so this slot holds
        // one or two ints.
        if(Posicion!=null){
            parcel.writeInt(1)
            parcel.writeInt(Posicion)
        }else{
            parcel.writeInt(0)
        }
        if(TipoActividadCms!=null){
            parcel.writeInt(1)
            parcel.writeInt(TipoActividadCms)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(TipoPieza)
        parcel.writeString(Titulo)
        parcel.writeInt(if(VisibilidadModificableAlumno) 1 else 0)
        parcel.writeInt(if(Visible) 1 else 0)
        parcel.writeString(ZonaGeografica)
        parcel.writeString(FicheroArranque)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up Parcelable creators through a static field named CREATOR, so the companion
     * keeps this name.
     */
    companion object CREATOR : Parcelable.Creator<UnitPieceGsonModel> {
        override fun createFromParcel(parcel: Parcel): UnitPieceGsonModel {
            return UnitPieceGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<UnitPieceGsonModel?> {
            return arrayOfNulls(size)
        }
    }
}
