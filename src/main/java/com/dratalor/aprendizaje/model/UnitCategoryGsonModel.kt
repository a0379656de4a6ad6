/*
 * Maps a unit category and its pieces from JSON and can be flattened into an Android Parcel and
 * rebuilt. The order is title, pieces, position, type, then the student-visibility flag, and
 * createFromParcel must read them in that order. Pieces are written by their own writeToParcel and
 * read through UnitPieceGsonModel.CREATOR.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitCategoryGsonModel(
   @JsonProperty("Titulo") val titulo: String?,
   @JsonProperty("Piezas") var piezas: List<UnitPieceGsonModel>?,
    @JsonProperty("Posicion") var posicion: Int = 0,
    @JsonProperty("Type") var type:Int = 0,
    @JsonProperty("VisibilidadModificableAlumno") val visibilidadModificableAlumno: Boolean,
) :Parcelable{
    override fun describeContents() = 0

    // The pieces list is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(titulo)
        // The local copy allows a smart cast to non-null for size and iteration.
        val piezas = piezas
        if (piezas != null) {
            writeInt(1)
            // The count goes before the pieces; three pieces give 1, 3 and then three piece
            // records.
            writeInt(piezas.size)
            for (pieza in piezas) {
                pieza.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
        writeInt(posicion)
        writeInt(type)
        // The boolean is stored as an int: true becomes 1, false becomes 0.
        writeInt(if (visibilidadModificableAlumno) 1 else 0)
    }

    class Creator : Parcelable.Creator<UnitCategoryGsonModel> {
        override fun createFromParcel(source: Parcel): UnitCategoryGsonModel {
            val titulo = source.readString()
            var piezas: List<UnitPieceGsonModel>? = null
            if (source.readInt() != 0) {
                val count = source.readInt()
                val list = ArrayList<UnitPieceGsonModel>(count)
                repeat(count) {
                    list.add(UnitPieceGsonModel.CREATOR.createFromParcel(source))
                }
                piezas = list
            }
            val posicion = source.readInt()
            val type = source.readInt()
            // Any non-zero int reads back as true, matching the 1 written for true.
            val visibilidadModificableAlumno = source.readInt() != 0
            return UnitCategoryGsonModel(titulo, piezas, posicion, type, visibilidadModificableAlumno)
        }

        override fun newArray(size: Int): Array<UnitCategoryGsonModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field so Android can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UnitCategoryGsonModel> = Creator()
    }

}
