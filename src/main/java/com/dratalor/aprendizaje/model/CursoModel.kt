/*
 * Makes a course with its groups Parcelable. writeToParcel puts a presence flag before the
 * nullable id and group list, and the Parcel constructor reads fields back in the same order,
 * delegating each group to GrupoModel.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable

data class CursoModel(
    var idCurso: Int?,
    val nombreCurso: String?,
    val grupos: List<GrupoModel>?
): Parcelable{
    /**
     * With id 7 and two groups the stream reads 1, 7, name, 1, 2, group, group; a 0 flag skips its
     * value.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt()!=0)parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt()!=0)ArrayList<GrupoModel>().apply {
            for (x in 0 until parcel.readInt())add(GrupoModel.CREATOR.createFromParcel(parcel))
        } else null    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a flag: 1 when present, 0 when null
        if (idCurso != null){parcel.writeInt(1);parcel.writeInt(idCurso!!)}
        else parcel.writeInt(0)
        parcel.writeString(nombreCurso)
        if(grupos!=null){
            parcel.writeInt(1)
            // The count tells the reader how many groups follow.
            parcel.writeInt(grupos.size)
            for (x in grupos)
                x.writeToParcel(parcel,0)
        }
        else parcel.writeInt(0)

    }

    companion object CREATOR : Parcelable.Creator<CursoModel> {
        override fun createFromParcel(parcel: Parcel): CursoModel {
            return CursoModel(parcel)
        }

        override fun newArray(size: Int): Array<CursoModel?> {
            return arrayOfNulls(size)
        }
    }
}
