/*
 * Lists the user actions that can be tracked. Each constant carries the lower snake_case name that
 * services receive as eventName.
 */
package com.dratalor.aprendizaje.analytics.contracts

/**
 * Adding a constant also adds it to every service's default trackingEvents, because that getter
 * returns Event.values().
 */
enum class Event(val eventName: String) {
    REGISTRATION("registration"),
    LOGIN("login"),
    LOGIN_ERROR("login_error"),
    USER_DELETE("user_delete"),
    EDIT_PROFILE("edit_profile"),
    MY_LICENSES("my_licenses"),
    HELP("help"),
    CONTACT("contact"),
    PRODUCT_WEB("product_web"),
    PRODUCT_OPEN("product_open"),
    SYNC_ALL("sync_all"),
    SYNC_PRODUCT("sync_product"),
    PRODUCT_DOWNLOAD("product_download"),
    PRODUCT_DELETE("product_delete"),
    PRODUCT_CANCEL("product_cancel"),
    LICENSE_ADD_TEXT("license_add_text"),
    LICENSE_ADD_SCAN("license_add_scan"),
    LICENSE_SCAN_AGAIN("license_scan_again"),
    SYNC_UNIT("sync_unit"),
    SYNC_ERROR("sync_error"),
    BLOCK_OPEN("block_open"),
    UNIT_DOWNLOAD("unit_download"),
    BLOCK_DOWNLOAD("block_download"),
    UNIT_DELETE("unit_delete"),
    UNIT_OPEN("unit_open"),
    VISOR_OPEN("visor_open"),
    RESOURCES_OPEN("resources_open"),
    MANAGE_RESOURCES_OPEN("manage_resources_open"),
    ACTIVITIES_OPEN("activities_open"),
    MANAGE_ACTIVITIES_OPEN("manage_activities_open"),
    JOIN_GROUP("join_group")
}
