/*
 * Holds one unit read from JSON by Jackson, matching the capitalized keys and skipping unknown
 * ones, and lets it pass between Android components as a Parcelable or Serializable. writeToParcel
 * writes the six strings in field order. It then writes bloques and then piezas, each as a
 * presence flag, a size and every element via that element's own writeToParcel. createFromParcel
 * reads that same sequence back, so any change to the order on one side must be mirrored on the
 * other.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitGsonModel(
    @JsonProperty("IdUnidad") val idUnidad: String,
    @JsonProperty("NumUnidad") val numUnidad: String?,
    @JsonProperty("Titulo") val titulo: String,
    @JsonProperty("FechaModificacion") val fechaModificacion: String?,
    @JsonProperty("TipoUnidad") val tipoUnidad: String?,
    @JsonProperty("Posicion") val posicion: String?,
    @JsonProperty("Bloques") var bloques: List<UnitBlockGsonModel>?,
    @JsonProperty("Piezas") var piezas: List<UnitPieceGsonModel>?
)  : Serializable, Parcelable {

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android uses to
     * rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UnitGsonModel> {

        override fun createFromParcel(parcel: Parcel): UnitGsonModel {
            val idUnidad = parcel.readString()
            val numUnidad = parcel.readString()
            val titulo = parcel.readString()
            val fechaModificacion = parcel.readString()
            val tipoUnidad = parcel.readString()
            val posicion = parcel.readString()
            // A zero flag means the list was null and nothing more follows for it; otherwise a
            // size and that many elements come next.
            val hasBloques = parcel.readInt() != 0
            var bloques:MutableList<UnitBlockGsonModel>? = null
            if(hasBloques) {
                val bloquesSize = parcel.readInt()
                bloques = mutableListOf()
                // Counts down from the size to 1, so a size of 3 reads three elements and a size
                // of 0 reads none, leaving an empty list rather than null.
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
            // idUnidad and titulo are written from non-null fields, so !! fails only on a parcel
            // not produced by writeToParcel.
            return UnitGsonModel(idUnidad!!, numUnidad, titulo!!, fechaModificacion, tipoUnidad, posicion, bloques, piezas)
        }

        override fun newArray(size: Int): Array<UnitGsonModel?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idUnidad)
        parcel.writeString(numUnidad)
        parcel.writeString(titulo)
        parcel.writeString(fechaModificacion)
        parcel.writeString(tipoUnidad)
        parcel.writeString(posicion)
        // The flag keeps null apart from an empty list, so a round trip returns null for null.
        if (this.bloques != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.bloques!!.size)
            for (unit in this.bloques!!) {
                unit.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (this.piezas != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.piezas!!.size)
            for (unit in this.piezas!!) {
                unit.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

    }

}
