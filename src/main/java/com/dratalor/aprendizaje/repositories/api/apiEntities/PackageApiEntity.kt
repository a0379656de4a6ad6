/*
 * Response-only Gson shape for one package entry; the URL, modification date and storage name may
 * be null, while the name and both Boolean fields are declared non-null.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class PackageApiEntity {
    class ApiOutput(
            @SerializedName("name")
            val name: String,

            @SerializedName("urlPacket")
            val urlPacket: String?,

            @SerializedName("modificationDate")
            val modificationDate: String?,

            @SerializedName("nameStorage")
            val nameStorage: String?,

            @SerializedName("initialPackage")
            val initialPackage: Boolean,

            @SerializedName("packageSize")
            val packageSize: Boolean
    )
}
