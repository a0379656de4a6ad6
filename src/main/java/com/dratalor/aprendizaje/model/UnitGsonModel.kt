package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitGsonModel(
    val IdUnidad: String,
    val NumUnidad: String?,
    val Titulo: String,
    val FechaModificacion: String?,
    val TipoUnidad: String?,
    val Posicion: String?,
    var Bloques: List<UnitBlockGsonModel>?,
    var Piezas: List<UnitPieceGsonModel>?
)  : Serializable, Parcelable {

    companion object CREATOR : Parcelable.Creator<UnitGsonModel> {

        /**
         * Reads fields in exactly the order writeToParcel writes them; reordering either side
         * misreads every later value.
         */
        override fun createFromParcel(parcel: Parcel): UnitGsonModel {
            val IdUnidad = parcel.readString()
            val NumUnidad = parcel.readString()
            val Titulo = parcel.readString()
            val FechaModificacion = parcel.readString()
            val TipoUnidad = parcel.readString()
            val Posicion = parcel.readString()
            // A 0/1 flag precedes each list, so a null list comes back null, not empty.
            val hasBloques = parcel.readInt() != 0
            var bloques:MutableList<UnitBlockGsonModel>? = null
            if(hasBloques) {
                val bloquesSize = parcel.readInt()
                bloques = mutableListOf()
                // Runs bloquesSize times, e.g. 3 gives i = 3, 2, 1; size 0 yields an empty list.
                for(i in bloquesSize downTo 1){
                    val bloque = UnitBlockGsonModel.CREATOR.createFromParcel(parcel)
                    bloques.add(bloque)
                }
            }
            val hasPiezas = parcel.readInt() != 0
            var piezas:MutableList<UnitPieceGsonModel>? = null
            if(hasPiezas) {
                val piezasSize = parcel.readInt()
                piezas = mutableListOf()
                for(i in piezasSize downTo 1){
                    val pieza = UnitPieceGsonModel.CREATOR.createFromParcel(parcel)
                    piezas.add(pieza)
                }
            }
            // IdUnidad and Titulo are written from non-null fields, so !! fails only on a parcel
            // not produced by writeToParcel.
            return UnitGsonModel(IdUnidad!!, NumUnidad, Titulo!!, FechaModificacion, TipoUnidad, Posicion, bloques, piezas)
        }

        override fun newArray(size: Int): Array<UnitGsonModel?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(IdUnidad)
        parcel.writeString(NumUnidad)
        parcel.writeString(Titulo)
        parcel.writeString(FechaModificacion)
        parcel.writeString(TipoUnidad)
        parcel.writeString(Posicion)
        if (this.Bloques != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.Bloques!!.size)
            for (unit in this.Bloques!!) {
                // Each element writes its fields inline; UnitBlockGsonModel.CREATOR must read them
                // back in the same order.
                unit.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (this.Piezas != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.Piezas!!.size)
            for (unit in this.Piezas!!) {
                unit.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

    }

}
