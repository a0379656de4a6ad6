/*
 * Carries one product's metadata together with its unit, piece and block lists between Android
 * components through a Parcel. writeToParcel writes every field in a fixed order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order. Each
 * list is stored as a count followed by its items, and each item's own writeToParcel and CREATOR
 * handle the item's contents. statusProduct and hasCourse are the only mutable fields.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcel
import android.os.Parcelable

data class ProductModel(val codProduct: String, val title: String?,
							val coverUrl: String?, val urlStorage: String?,
							val tokenStorage: String?, val nivel: String?, val etapa:String?,
							val coleccion: String?, val zonaGeografica: String?,val idiomaProducto: String?,
							val proyecto: String?, val unidades: List<UnitModel>,
                            val piezas: List<UnitPieceGsonModel>, val bloques: List<UnitBlockGsonModel>,
                            var statusProduct: String, var hasCourse: Boolean) : Parcelable {
	/**
	 * Reads must match writeToParcel field for field, because changing the order on one side
	 * misaligns every later read. A null codProduct or statusProduct in the parcel throws
	 * NullPointerException at the !! assertions.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readString()!!,
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			// Each list is written as its size followed by its items
			parcel.readInt().let { count ->
				ArrayList<UnitModel>(count).apply {
					// Each item reads its own fields from the same parcel position, so all items
					// must be consumed before the next list's count is read.
					repeat(count) { add(UnitModel.CREATOR.createFromParcel(parcel)) }
				}
			},
			parcel.readInt().let { count ->
				ArrayList<UnitPieceGsonModel>(count).apply {
					repeat(count) { add(UnitPieceGsonModel.CREATOR.createFromParcel(parcel)) }
				}
			},
			parcel.readInt().let { count ->
				ArrayList<UnitBlockGsonModel>(count).apply {
					repeat(count) { add(UnitBlockGsonModel.CREATOR.createFromParcel(parcel)) }
				}
			},
			parcel.readString()!!,
			parcel.readInt() != 0) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(codProduct)
		parcel.writeString(title)
		parcel.writeString(coverUrl)
		parcel.writeString(urlStorage)
		parcel.writeString(tokenStorage)
		parcel.writeString(nivel)
		parcel.writeString(etapa)
		parcel.writeString(coleccion)
		parcel.writeString(zonaGeografica)
		parcel.writeString(idiomaProducto)
		parcel.writeString(proyecto)
		// For example, two units write the int 2, then each unit's fields inline, each written
		// with flags 0.
		parcel.writeInt(unidades.size)
        for (unidad in unidades) {
            unidad.writeToParcel(parcel, 0)
        }
        parcel.writeInt(piezas.size)
        for (pieza in piezas) {
            pieza.writeToParcel(parcel, 0)
        }
        parcel.writeInt(bloques.size)
        for (bloque in bloques) {
            bloque.writeToParcel(parcel, 0)
        }
        parcel.writeString(statusProduct)
        parcel.writeInt(if (hasCourse) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks up this companion by the name CREATOR to rebuild instances, and newArray
	 * returns slots that are all null.
	 */
	companion object CREATOR : Parcelable.Creator<ProductModel> {
		override fun createFromParcel(parcel: Parcel): ProductModel {
			return ProductModel(parcel)
		}

		override fun newArray(size: Int): Array<ProductModel?> {
			return arrayOfNulls(size)
		}
	}

}
