/*
 * Names of the parameters that can be attached to tracked events, each held as a camelCase string.
 */
package com.dratalor.aprendizaje.analytics.contracts

/**
 * The JvmName renames the property getter so that it does not clash with getParameterName below on
 * the JVM.
 */
enum class EventParameter(@get:JvmName("parameterName") val parameterName:String) {
    SCREEN_NAME("screenName"),
    ENVIRONMENT("environment"),
    PROFILE_TYPE("profileType"),
    USER_TYPE("userType"),
    COD_PRODUCT("codProduct"),
    COD_UNIT("codUnit"),
    COURSE("course"),
    PIECE_TYPE("pieceType"),
    BLOCK_TYPE("blockType"),
    ERROR_TYPE("errorType"),
    TITLE("title"),
    PIECE_ID("pieceId"),
    VERSION("version");

    fun getParameterName() = parameterName
}
