/*
 * Gson login shapes with three request variants and two response variants. ApiInput and
 * ApiEducamosInput share the User and Pass keys, and the latter adds codSchool.
 * ApiRememberPassEducamosInput sends only the school code. ApiOutput carries the jwt and the user
 * profile read after a login, and ApiRememberPassEducamosOutput returns a single URL.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class LoginApiEntity {
    
    class ApiInput(
            @SerializedName("User")
            val user: String,
    
            @SerializedName("Pass")
            val pass: String
    )
    
    /**
     * Uses the same User and Pass keys as ApiInput, so the two bodies differ only by the added
     * codSchool entry.
     */
    class ApiEducamosInput(
            @SerializedName("User")
            val user: String,
            @SerializedName("Pass")
            val pass: String,
            @SerializedName("codSchool")
            val codSchool: String
    )
    
    class ApiRememberPassEducamosInput(
            @SerializedName("codSchool")
            val codSchool: String
    )
    
    /**
     * Gson fills these fields through reflection without running Kotlin's null checks, so a key
     * missing from the JSON leaves null in a non-null String, or zero in an Int, despite the
     * declared types.
     */
    class ApiOutput(
            @SerializedName("jwt")
            val jwt: String,
    
            @SerializedName("codUser")
            val codUser: String,
    
            @SerializedName("codCountry")
            val codCountry: String,
    
            @SerializedName("idRol")
            val idRol: String,
    
            @SerializedName("isUserEducamos")
            val isUserEducamos: Boolean,
    
            @SerializedName("name")
            val name: String,
    
            @SerializedName("surnames")
            val surnames: String,
    
            @SerializedName("urlBase")
            val urlBase: String,
    
            @SerializedName("geographicalArea")
            val geographicalArea: String,
    
            @SerializedName("language")
            val language: String,
    
            @SerializedName("baseDecimal")
            val baseDecimal: Int,
    
            @SerializedName("numDecimales")
            val numDecimales: Int,
    
            @SerializedName("charDecimal")
            val charDecimal: String,
    
            @SerializedName("code")
            val code: String
    )

    class ApiRememberPassEducamosOutput(
            @SerializedName("Url")
            val url: String
    )
}
