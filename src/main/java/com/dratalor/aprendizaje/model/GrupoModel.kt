/*
 * Makes a group's key and name Parcelable; CursoModel nests groups in its own parcel through
 * writeToParcel and CREATOR. Key is written before name, and the Parcel constructor must read them
 * in that order; each may be null.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable

data class GrupoModel(
    var keyGroup: String?,
    val nameGroup: String?
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keyGroup)
        parcel.writeString(nameGroup)
    }

    companion object CREATOR : Parcelable.Creator<GrupoModel> {
        override fun createFromParcel(parcel: Parcel): GrupoModel {
            return GrupoModel(parcel)
        }

        override fun newArray(size: Int): Array<GrupoModel?> {
            return arrayOfNulls(size)
        }
    }
}
