/*
 * Carries the data for downloading one unit, but equality and hashing use only codUnidad, so sets
 * and lookups treat holders of one unit as the same.
 */
package com.dratalor.aprendizaje.services.entities

import android.content.Context

data class DownloadDataHolder (
    val codProduct : String,
    val codUnidad : String,
    val urlPacket : String,
    var token : String?,
    val context: Context?,
    val codUser: String,
    val nameStorage: String,
    val size: Int,
    val isDownloaded: Boolean
) {

    /**
     * Fills every other field with blanks, null, 0 or false.
     */
    constructor(codUnidad: String) :this("","" +
                codUnidad,"","",null,"","",0,false
    )

    override fun equals(other: Any?):Boolean{
        (other as? DownloadDataHolder)?.let { that ->
            return codUnidad == that.codUnidad
        }

        return false
    }

    override fun hashCode(): Int = codUnidad.hashCode()
}
