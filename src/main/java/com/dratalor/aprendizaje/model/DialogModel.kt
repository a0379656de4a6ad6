package com.dratalor.aprendizaje.model

/**
 * url, btn1 and btn2 may be null. Only img, title, message and url can be reassigned.
 */
data class DialogModel (
    var img:Int,
    var title:String,
    var message:String,
    var url:String?,
    val option:Int,
    val btn1:String?,
    val btn2:String?,
    val tag:String
)
