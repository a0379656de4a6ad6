/*
 * Maps a unit block from JSON with capitalised keys and lets it travel between Android components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order, because a Parcel stores values without names. Each section is written by its own
 * writeToParcel and read back through UnitSectionGsonModel.CREATOR, so both classes must agree on
 * the section layout.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys with no matching property are dropped instead of failing the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitBlockGsonModel(
    @JsonProperty("Id") var id: Int?,
    @JsonProperty("Titulo") val titulo: String?,
    @JsonProperty("TipoBloque") val tipoBloque: String,
    @JsonProperty("CodTipoBloque") var codTipoBloque : String,
    @JsonProperty("Visibilidad") val visibilidad: String,
    @JsonProperty("Posicion") val posicion: Int,
    @JsonProperty("Secciones") var secciones: List<UnitSectionGsonModel>?,

    ): Parcelable {

    override fun describeContents() = 0

    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Copying the var into a local lets Kotlin smart-cast it to non-null for writeInt.
        val id = id
        if (id != null) {
            writeInt(1)
            writeInt(id)
        } else {
            writeInt(0)
        }
        // writeString accepts null here, since titulo is the only nullable string.
        writeString(titulo)
        writeString(tipoBloque)
        writeString(codTipoBloque)
        writeString(visibilidad)
        writeInt(posicion)
        val secciones = secciones
        if (secciones != null) {
            writeInt(1)
            // The size comes before the sections so the reader knows how many to read; for two
            // sections the parcel gets 1, 2, then each section; an empty list gets 1, 0 and comes
            // back as an empty list, not null.
            writeInt(secciones.size)
            for (seccion in secciones) {
                seccion.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<UnitBlockGsonModel> {
        override fun createFromParcel(source: Parcel): UnitBlockGsonModel {
            // Reads the flag first and then the value only when the flag is non-zero, matching the
            // writer.
            val id = if (source.readInt() != 0) source.readInt() else null
            val titulo = source.readString()
            // The !! throws if the parcel holds null where the constructor needs a string.
            val tipoBloque = source.readString()!!
            val codTipoBloque = source.readString()!!
            val visibilidad = source.readString()!!
            val posicion = source.readInt()
            var secciones: List<UnitSectionGsonModel>? = null
            if (source.readInt() != 0) {
                val count = source.readInt()
                val list = ArrayList<UnitSectionGsonModel>(count)
                repeat(count) {
                    list.add(UnitSectionGsonModel.CREATOR.createFromParcel(source))
                }
                secciones = list
            }
            return UnitBlockGsonModel(id, titulo, tipoBloque, codTipoBloque, visibilidad, posicion, secciones)
        }

        override fun newArray(size: Int): Array<UnitBlockGsonModel?> = arrayOfNulls(size)
    }

    /**
     * JvmField makes CREATOR a static field, which is where Android looks for a Parcelable's
     * creator.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitBlockGsonModel> = Creator()
    }

}
