/*
 * Holds one unit section that Jackson parses, including its nested list of UnitCategoryGsonModel
 * records, and ignores unknown JSON keys. It also round-trips through a Parcel. writeToParcel
 * writes the section fields and hands each category to that class's own writeToParcel, and the
 * Parcel constructor rebuilds them in the same order through UnitCategoryGsonModel.CREATOR. Each
 * nullable field is preceded by a presence flag, so null survives the round trip.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnitSectionGsonModel(
    @JsonProperty("Categorias") var categorias: List<UnitCategoryGsonModel>?,
    @JsonProperty("ContenidoProfe") val contenidoProfe: Boolean,
    @JsonProperty("Posicion") val posicion: Int?,
    @JsonProperty("Titulo") val titulo: String?,
    @JsonProperty("Type") val type: Int = 0,
):Parcelable {
    /**
     * Mirrors writeToParcel. A flag is followed, when categorias is non-null, by a count and that
     * many category records. A count of 0 gives an empty list, which stays distinct from null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // This count sets both the list capacity and the number of loop passes. A category
            // record that reads more or fewer values than it wrote would misalign every later
            // field of this section.
            val categoriasItemsLenght = parcel.readInt()
            val categoriasItems = ArrayList<UnitCategoryGsonModel>(categoriasItemsLenght)
            var categoriasCount = categoriasItemsLenght
            while(categoriasCount!=0) {categoriasItems.add(
                UnitCategoryGsonModel.CREATOR.createFromParcel(
                    parcel
                )
            );categoriasCount--}
            categoriasItems
        } else null,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else null,
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (categorias != null) {
            parcel.writeInt(1)
            // categorias is a var, so each !! re-reads the property after the null check. The size
            // written here and the forEach below must see the same list, or the count will not
            // match the records that follow.
            val categoriasLenght = categorias!!.size
            parcel.writeInt(categoriasLenght)
            categorias!!.forEach {
                it.writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }
        parcel.writeInt(if (contenidoProfe) 1 else 0)
        if (posicion != null) {
            parcel.writeInt(1)
            parcel.writeInt(posicion)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(titulo)
        // type has no presence flag. The default 0 applies only when the object is built outside
        // this parcel path.
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<UnitSectionGsonModel> {
        override fun createFromParcel(parcel: Parcel): UnitSectionGsonModel {
            return UnitSectionGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<UnitSectionGsonModel?> {
            return arrayOfNulls(size)
        }
    }
}
