/*
 * Carries a file's name and path together as one Parcelable value.
 */
package com.dratalor.aprendizaje.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OfficePieceModel(var fileName: String, var filePath: String) : Parcelable
