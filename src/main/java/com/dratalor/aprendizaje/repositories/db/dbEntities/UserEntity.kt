/*
 * Holds one user's record: codes, role, school, name, token, credentials, locale and decimal
 * settings, last online login date and logged-in flag.
 */
package com.dratalor.aprendizaje.repositories.db.dbEntities

import java.util.Date

/**
 * Every property is a var, so data-class equality and hashCode change whenever any field is
 * reassigned.
 */
data class UserEntity (
    var codUser: String,
    var codCountry: String,
    var idRol: Int,
    var isUserEducamos: Boolean,
    var codSchool: Int?,
    var name: String?,
    var surnames: String?,
    var jwt: String?,
    var urlBase: String,
    var geographicalArea: String,
    var user: String,
    var pass: String?,
    var language: String?,
    var baseDecimal: Int?,
    var numDecimales: Int?,
    var charDecimal: String?,
    var lastOnlineLoginDate: Date?,
    var isLogged: Boolean
)
