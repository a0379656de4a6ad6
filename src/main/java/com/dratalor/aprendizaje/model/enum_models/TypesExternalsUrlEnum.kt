/*
 * Maps each kind of external destination to a lowercase snake_case key stored in tipo, one entry
 * per destination.
 */
package com.dratalor.aprendizaje.model.enum_models

enum class TypesExternalsUrlEnum(val tipo: String) {
    CONTACT("contact"),
    EDIT_PROFILE("edit_profile"),
    GENERATOR("generator"),
    HELP("help"),
    LICENSES("licenses"),
    NOTIFICATIONS("notifications"),
    VIEW_CONTENT("view_content"),
    VIEW_CONTENT_MOODLE("view_content_moodle"),
    INTERACTIVE_RESOURCES("interactive_resources"),
    ASSIGNMENTS("assignments")

}
