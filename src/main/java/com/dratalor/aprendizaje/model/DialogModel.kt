package com.dratalor.aprendizaje.model

/**
 * url, btn1 and btn2 may be null. Only img, title, message and url can be reassigned.
 * MessageModel builds it with the names of the dialog's parts: messageLinkType is the option,
 * buttonLeftText and buttonRightText are btn1 and btn2, and linkType is the tag.
 */
class DialogModel (
    var img:Int,
    var title:String,
    var message:String,
    var url:String? = null,
    messageLinkType:Int = 0,
    buttonLeftText:String? = null,
    buttonRightText:String? = null,
    linkType:String
) {
    val option:Int = messageLinkType
    val btn1:String? = buttonLeftText
    val btn2:String? = buttonRightText
    val tag:String = linkType
}
