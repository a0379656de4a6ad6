package com.dratalor.aprendizaje.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * A user as the app keeps it: the login answer plus the typed user name and password. Stored in
 * Room through UsersDbRepository, with the password kept apart by EncryptHelper.
 */
@Parcelize
data class UserModel(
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
    var pass: String,
    var language: String,
    var baseDecimal: Int,
    var numDecimales: Int,
    var charDecimal: String,
    var lastOnlineLoginDate: Date?,
    var isLogged: Boolean
) : Parcelable
