/*
 * Keys under which AnalyticsHelper stores user attributes in shared preferences and returns them
 * in a Bundle.
 */
package com.dratalor.aprendizaje.analytics.contracts

enum class UserProperties(val propertyName: String) {
    USER_ID("userId"),
    COUNTRY("country"),
    LOGGED("logged"),
    PROFILE_TYPE("profileType"),
    USER_TYPE("userType"),
    SCHOOL("school")
}
