/*
 * UnitModel holds one learning unit, read from JSON by Jackson with unknown properties ignored,
 * and passed between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so the two must
 * always change together. The unit type is kept as a raw string and mapped through TipoUnidad.from
 * each time tipoUnidad is read.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitModel(
    val id: String,
    val idUnidad: String,
    val codProducto: String,
    val numUnidad: Int?,
    var titulo: String,
    val posicion: Int,
    val miniatura: String?,
    var statusUnit: String,
    val urlPacket: String?,
    val nameStorage: String?,
    val modificationDate: String?,
    var lastUpdate: String?,
    var downloadPercent: Int,
    var isDownloaded: Boolean,
    var sizePackage: Int,
    val zonaGeografica: String?,
    val language: String?,
    // Almacenamos el nombre de tipoUnidad como String para usarlo internamente
    private val _tipoUnidad: String
) : Parcelable {

    // Tipo de unidad obtenido a partir del valor almacenado
    val tipoUnidad: TipoUnidad
        get() = TipoUnidad.from(_tipoUnidad)

    companion object CREATOR : Parcelable.Creator<UnitModel> {
        override fun createFromParcel(parcel: Parcel): UnitModel {
            // Reads follow the write order one to one, and each !! throws if that string was
            // written as null.
            return UnitModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!! // _tipoUnidad
            )
        }

        // Parcelable needs this to build typed arrays, which start filled with null.
        override fun newArray(size: Int): Array<UnitModel?> /* Marcado como nullable */ {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(idUnidad)
        parcel.writeString(codProducto)
        // Marca de presencia seguida del valor de numUnidad
        if (numUnidad != null) {
            parcel.writeInt(1)
            parcel.writeInt(numUnidad)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(titulo)
        parcel.writeInt(posicion)
        parcel.writeString(miniatura)
        parcel.writeString(statusUnit)
        parcel.writeString(urlPacket)
        parcel.writeString(nameStorage)
        parcel.writeString(modificationDate)
        parcel.writeString(lastUpdate)
        parcel.writeInt(downloadPercent)
        // Booleans are stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (isDownloaded) 1 else 0)
        parcel.writeInt(sizePackage)
        parcel.writeString(zonaGeografica)
        parcel.writeString(language)
        parcel.writeString(_tipoUnidad) // Guardamos el String en el parcel
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
}
