/*
 * Maps each MessageType value to a ready-to-show DialogModel, filling its icon, title, body text,
 * button labels and link fields from Android drawable and string resources. Callers pass the enum
 * value and a Context to the companion's getMessage. Every string is resolved through that Context
 * at call time, so each result reflects the locale and configuration active when it was built.
 * Nothing is kept between calls; each call constructs a new DialogModel. Every branch sets
 * linkType from a MessageType value, and a few branches take that value, or the fourth argument,
 * from a different type, so those dialogs carry identical identifiers.
 */
package com.dratalor.aprendizaje.model

import android.content.Context
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R

/**
 * The class has no instance state and its only member is the companion object, so it is used as
 * MessageModel.getMessage(...) without being constructed.
 */
class MessageModel {

    /**
     * Companion members behave like static calls. Nothing here caches results, so two calls with
     * the same type return separate objects whose contents match only while the Context resolves
     * the same strings.
     */
    companion object {
        /**
         * Builds the dialog description in one pass. The first constructor argument is a drawable
         * resource id, and the second and third are resolved strings used as title and body. The
         * optional fourth positional argument is either the type's own messageType value or a
         * concatenation of two AppConfig fields. Named arguments fill messageLinkType, the two
         * button labels and linkType. Whatever a branch omits falls back to DialogModel's default
         * for that parameter, so branches that look shorter are not incomplete; they rely on those
         * defaults.
         */
        fun getMessage(messageType: MessageType, context: Context): DialogModel {
            // The when is used as an expression over the enum, so the compiler demands a branch
            // for every MessageType constant. Adding a constant without a branch here stops the
            // build instead of silently returning nothing.
            return when(messageType) {
                // Two-button connection dialog: the left label is the check-network string and the
                // right is ok. Both the fourth argument and linkType carry this type's own
                // messageType.
                MessageType.WITHOUT_CONEXION_GENERIC -> DialogModel(
                    R.drawable.ic_alert_connection,
                    context.getString(R.string.error_internet_connection_title),
                    context.getString(R.string.error_internet_connection),
                    MessageType.WITHOUT_CONEXION_GENERIC.messageType,
                    buttonLeftText = context.getString(R.string.check_network),
                    buttonRightText = context.getString(R.string.dialog_ok),
                    linkType = MessageType.WITHOUT_CONEXION_GENERIC.messageType
                )

                // Differs from the generic connection case only in its body text. The fourth
                // argument and linkType are both taken from WITHOUT_CONEXION_GENERIC, so any code
                // comparing those values cannot tell this dialog from the generic one.
                MessageType.WITHOUT_CONEXION_FIRST_SESSION -> DialogModel(
                    R.drawable.ic_alert_connection,
                    context.getString(R.string.error_internet_connection_title),
                    context.getString(R.string.error_internet_connection_first_session),
                    MessageType.WITHOUT_CONEXION_GENERIC.messageType,
                    buttonLeftText = context.getString(R.string.check_network),
                    buttonRightText = context.getString(R.string.dialog_ok),
                    linkType = MessageType.WITHOUT_CONEXION_GENERIC.messageType
                )

                // Same as the first-session variant but with the register body text. It also
                // carries WITHOUT_CONEXION_GENERIC's value in both identifier slots.
                MessageType.WITHOUT_CONEXION_REGISTER -> DialogModel(
                    R.drawable.ic_alert_connection,
                    context.getString(R.string.error_internet_connection_title),
                    context.getString(R.string.error_internet_connection_register),
                    MessageType.WITHOUT_CONEXION_GENERIC.messageType,
                    buttonLeftText = context.getString(R.string.check_network),
                    buttonRightText = context.getString(R.string.dialog_ok),
                    linkType = MessageType.WITHOUT_CONEXION_GENERIC.messageType
                )

                // Sets messageLinkType to 1. Both button labels are the same understood string, so
                // the two buttons cannot be told apart by their text.
                MessageType.NOT_AVAILABLE_SPACE -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.error_not_enough_space_title),
                    context.getString(R.string.error_not_enough_space_subtitle),
                    MessageType.NOT_AVAILABLE_SPACE.messageType,
                    messageLinkType = 1,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.NOT_AVAILABLE_SPACE.messageType
                )

                // Cancel on the left and delete on the right. No messageLinkType is passed, so
                // DialogModel's default applies.
                MessageType.DELETE_ALL_DOWNLOADS -> DialogModel(
                    R.drawable.ic_alert_delete,
                    context.getString(R.string.configuration_collection_delete_download_title),
                    context.getString(R.string.configuration_collection_delete_download_text),
                    MessageType.DELETE_ALL_DOWNLOADS.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_delete),
                    linkType = MessageType.DELETE_ALL_DOWNLOADS.messageType
                )

                // Uses the ok icon and messageLinkType 2. That value is shared with the other
                // confirmation and help branches for both downloads and users.
                MessageType.DELETE_ALL_DOWNLOADS_CONFIRMATION -> DialogModel(
                    R.drawable.ic_alert_ok,
                    context.getString(R.string.configuration_collection_delete_download_confirmation_title),
                    context.getString(R.string.configuration_collection_delete_download_confirmation_text),
                    MessageType.DELETE_ALL_DOWNLOADS_CONFIRMATION.messageType,
                    messageLinkType = 2,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DELETE_ALL_DOWNLOADS_CONFIRMATION.messageType
                )

                // Passes 0 as the icon, which is Android's null resource id rather than a
                // drawable. DELETE_ALL_USERS_HELP is the only other branch that does this. Title
                // and body come from the help2 strings.
                MessageType.DELETE_ALL_DOWNLOADS_HELP -> DialogModel(
                    0,
                    context.getString(R.string.configuration_collection_help2_title),
                    context.getString(R.string.configuration_collection_help2_text),
                    MessageType.DELETE_ALL_DOWNLOADS_HELP.messageType,
                    messageLinkType = 2,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DELETE_ALL_DOWNLOADS_HELP.messageType
                )


                // Mirrors DELETE_ALL_DOWNLOADS with user-deletion strings: same delete icon, same
                // cancel and delete pair, and the default messageLinkType.
                MessageType.DELETE_ALL_USERS -> DialogModel(
                    R.drawable.ic_alert_delete,
                    context.getString(R.string.configuration_collection_delete_user_title),
                    context.getString(R.string.configuration_collection_delete_user_text),
                    MessageType.DELETE_ALL_USERS.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_delete),
                    linkType = MessageType.DELETE_ALL_USERS.messageType
                )

                // Same shape as DELETE_ALL_DOWNLOADS_CONFIRMATION, with the user confirmation
                // strings and messageLinkType 2.
                MessageType.DELETE_ALL_USERS_CONFIRMATION -> DialogModel(
                    R.drawable.ic_alert_ok,
                    context.getString(R.string.configuration_collection_delete_user_confirmation_title),
                    context.getString(R.string.configuration_collection_delete_user_confirmation_text),
                    MessageType.DELETE_ALL_USERS_CONFIRMATION.messageType,
                    messageLinkType = 2,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DELETE_ALL_USERS_CONFIRMATION.messageType
                )

                // Icon 0, as in DELETE_ALL_DOWNLOADS_HELP. This branch reads the help1 strings,
                // whereas the downloads help reads help2.
                MessageType.DELETE_ALL_USERS_HELP -> DialogModel(
                    0,
                    context.getString(R.string.configuration_collection_help1_title),
                    context.getString(R.string.configuration_collection_help1_text),
                    MessageType.DELETE_ALL_USERS_HELP.messageType,
                    messageLinkType = 2,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DELETE_ALL_USERS_HELP.messageType
                )


                // Omits the fourth positional argument, so the default applies there. Only the
                // right label is given; the left is left to its default. It shares its title
                // string with DELETE_EMPTY_USER.
                MessageType.DELETE_EMPTY_DOWNLOAD -> DialogModel(
                    R.drawable.ic_alert_ok,
                    context.getString(R.string.configuration_collection_delete_download_empty_title),
                    context.getString(R.string.configuration_collection_delete_empty_downloads_text),
                    messageLinkType = 1,
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DELETE_EMPTY_DOWNLOAD.messageType
                )

                // Identical to DELETE_EMPTY_DOWNLOAD except for the users body text and its own
                // linkType. Both use messageLinkType 1.
                MessageType.DELETE_EMPTY_USER -> DialogModel(
                    R.drawable.ic_alert_ok,
                    context.getString(R.string.configuration_collection_delete_download_empty_title),
                    context.getString(R.string.configuration_collection_delete_empty_users_text),
                    messageLinkType = 1,
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DELETE_EMPTY_USER.messageType
                )

                // Title and body are the same string, and no button labels are passed, so both
                // labels take DialogModel's defaults. The not-enough-space icon used here is
                // reused by every LOGIN_ERROR_ branch below.
                MessageType.LOGIN_ERROR_USER_INVALID_ACCOUNT -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_invalid_account),
                    context.getString(R.string.login_error_invalid_account),
                    MessageType.LOGIN_ERROR_USER_INVALID_ACCOUNT.messageType,
                    linkType = MessageType.LOGIN_ERROR_USER_INVALID_ACCOUNT.messageType
                )

                // Like the invalid-account case but also omits the fourth argument. Its
                // login_error_user_not_valid string becomes the title of each later UCODE branch
                // that has no button labels.
                MessageType.LOGIN_ERROR_USER_NOT_VALID -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_user_not_valid),
                    linkType = MessageType.LOGIN_ERROR_USER_NOT_VALID.messageType
                )

                // Unlike most login errors, this one supplies a no and yes pair, giving the user a
                // choice. LOGIN_ERROR_UCODE_NEW_EDUCAMOS and LOGIN_ERROR_UCODE_13 use the same
                // pair.
                MessageType.LOGIN_ERROR_UNKNOW_USER -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_unknown_user),
                    context.getString(R.string.login_error_unknown_user),
                    MessageType.LOGIN_ERROR_UNKNOW_USER.messageType,
                    buttonLeftText = context.getString(R.string.dialog_no),
                    buttonRightText = context.getString(R.string.dialog_yes),
                    linkType = MessageType.LOGIN_ERROR_UNKNOW_USER.messageType
                )

                // Omits the fourth argument but sets messageLinkType 2 and two identical
                // understood labels. It is the only branch using the expired-session icon.
                MessageType.USER_SESSION_EXPIRED -> DialogModel(
                    R.drawable.ic_alert_expired_session,
                    context.getString(R.string.login_error_session_expired_title),
                    context.getString(R.string.login_error_session_expired_subtitle),
                    messageLinkType = 2,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.USER_SESSION_EXPIRED.messageType
                )

                // A no and yes question built like LOGIN_ERROR_UNKNOW_USER, with its own title and
                // text strings and its own identifiers.
                MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_new_educamos_title),
                    context.getString(R.string.login_error_new_educamos_text),
                    MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS.messageType,
                    buttonLeftText = context.getString(R.string.dialog_no),
                    buttonRightText = context.getString(R.string.dialog_yes),
                    linkType = MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS.messageType
                )

                // Body-only error: the title comes from login_error_user_not_valid and the body
                // from the ucode1_500 string. There is no fourth argument and no button labels.
                // The next three branches follow the same template.
                MessageType.LOGIN_ERROR_UCODE_1_500 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_ucode1_500),
                    linkType = MessageType.LOGIN_ERROR_UCODE_1_500.messageType
                )

                // Same template as the 1_500 case. Only the body string and linkType change.
                MessageType.LOGIN_ERROR_UCODE_1_401_404 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_ucode1_401_404),
                    linkType = MessageType.LOGIN_ERROR_UCODE_1_401_404.messageType
                )

                // Body-only template with the ucode2_401 text.
                MessageType.LOGIN_ERROR_UCODE_2_401 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_ucode2_401),
                    linkType = MessageType.LOGIN_ERROR_UCODE_2_401.messageType
                )

                // Body-only template with the ucode2_404 text. It is the last of the four
                // status-specific UCODE branches.
                MessageType.LOGIN_ERROR_UCODE_2_404 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_ucode2_404),
                    linkType = MessageType.LOGIN_ERROR_UCODE_2_404.messageType
                )

                // Departs from the neighbouring template. It has its own title and text, passes
                // the fourth argument, and sets messageLinkType 2 with two matching understood
                // labels.
                MessageType.LOGIN_ERROR_UCODE_5 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_ucode5_title),
                    context.getString(R.string.login_error_ucode5_text),
                    MessageType.LOGIN_ERROR_UCODE_5.messageType,
                    messageLinkType = 2,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.LOGIN_ERROR_UCODE_5.messageType
                )

                // Back to the body-only template. Codes 7, 9, 10 and 11 differ only in their body
                // string and linkType.
                MessageType.LOGIN_ERROR_UCODE_7 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_ucode7),
                    linkType = MessageType.LOGIN_ERROR_UCODE_7.messageType
                )

                // Body-only template with the ucode9 text.
                MessageType.LOGIN_ERROR_UCODE_9 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_ucode9),
                    linkType = MessageType.LOGIN_ERROR_UCODE_9.messageType
                )

                // Body-only template with the ucode10 text.
                MessageType.LOGIN_ERROR_UCODE_10 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_ucode10),
                    linkType = MessageType.LOGIN_ERROR_UCODE_10.messageType
                )

                // Body-only template with the ucode11 text.
                MessageType.LOGIN_ERROR_UCODE_11 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_ucode11),
                    linkType = MessageType.LOGIN_ERROR_UCODE_11.messageType
                )

                // Own title and text strings with the no and yes pair, in the same shape as
                // LOGIN_ERROR_UCODE_NEW_EDUCAMOS.
                MessageType.LOGIN_ERROR_UCODE_13 -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_ucode13_title),
                    context.getString(R.string.login_error_ucode13_text),
                    MessageType.LOGIN_ERROR_UCODE_13.messageType,
                    buttonLeftText = context.getString(R.string.dialog_no),
                    buttonRightText = context.getString(R.string.dialog_yes),
                    linkType = MessageType.LOGIN_ERROR_UCODE_13.messageType
                )

                // Uses the ok icon and messageLinkType 1, in contrast to the error branches around
                // it. Both labels are the understood string.
                MessageType.LOGIN_VINCULADO_EDUCAMOS -> DialogModel(
                    R.drawable.ic_alert_ok,
                    context.getString(R.string.login_vinculacion_educamos_title),
                    context.getString(R.string.login_vinculacion_educamos_text),
                    MessageType.LOGIN_VINCULADO_EDUCAMOS.messageType,
                    messageLinkType = 1,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.LOGIN_VINCULADO_EDUCAMOS.messageType
                )

                // Body-only template again, using the educamos error text as the body under the
                // shared user-not-valid title.
                MessageType.LOGIN_ERROR_UCODE_EDUCAMOS -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.login_error_user_not_valid),
                    context.getString(R.string.login_error_educamos),
                    linkType = MessageType.LOGIN_ERROR_UCODE_EDUCAMOS.messageType
                )

                // The sync, group and download errors share one shape. Each passes its own type as
                // the fourth argument, sets messageLinkType 1 and has two identical understood
                // labels. They differ only in strings and identifiers.
                MessageType.SYNC_ERROR -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.product_collection_download_connection_lost_title),
                    context.getString(R.string.product_collection_download_connection_lost_message),
                    MessageType.SYNC_ERROR.messageType,
                    messageLinkType = 1,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.SYNC_ERROR.messageType
                )
                // Same shape as SYNC_ERROR, using the unit-collection group title and message.
                MessageType.GROUP_ERROR -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.unit_collection_group_title),
                    context.getString(R.string.unit_collection_group_message),
                    MessageType.GROUP_ERROR.messageType,
                    messageLinkType = 1,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.GROUP_ERROR.messageType
                )

                // Same shape as SYNC_ERROR but with the product-collection connection-lost
                // strings, which are distinct from the download connection-lost strings used
                // there.
                MessageType.DOWNLOAD_ERROR -> DialogModel(
                    R.drawable.ic_alert_not_enough_space,
                    context.getString(R.string.product_collection_connection_lost_title),
                    context.getString(R.string.product_collection_connection_lost_message),
                    MessageType.DOWNLOAD_ERROR.messageType,
                    messageLinkType = 1,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DOWNLOAD_ERROR.messageType
                )

                // Here the fourth argument is AppConfig.urlLoginBase concatenated with
                // AppConfig.urlRememberPassword instead of a messageType value. Any change to
                // either field alters the string this dialog carries.
                MessageType.REMEMBER_PASS -> DialogModel(
                    R.drawable.ic_alert_remember_password,
                    context.getString(R.string.remember_password_title),
                    context.getString(R.string.remember_password_linktext),
                    AppConfig.urlLoginBase+AppConfig.urlRememberPassword,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_accept),
                    linkType = MessageType.REMEMBER_PASS_EDUCAMOS.messageType
                )

                // Unlike the plain remember-password case, the fourth argument is this type's own
                // messageType, and the body uses the educamos remember-password text.
                MessageType.REMEMBER_PASS_EDUCAMOS -> DialogModel(
                    R.drawable.ic_alert_remember_password,
                    context.getString(R.string.remember_password_title),
                    context.getString(R.string.login_educamos_remember_password_text),
                    MessageType.REMEMBER_PASS_EDUCAMOS.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_accept),
                    linkType = MessageType.REMEMBER_PASS.messageType,
                )

                // The fourth argument is AppConfig.urlLoginBase concatenated with
                // AppConfig.urlCreateAccountAlumns. CREATE_TEACHER differs only in icon, title and
                // the second AppConfig field, and both share the create_account_linktext body.
                MessageType.CREATE_STUDENT -> DialogModel(
                    R.drawable.ic_alert_student,
                    context.getString(R.string.create_account_rol_title_student_linktext),
                    context.getString(R.string.create_account_linktext),
                    AppConfig.urlLoginBase+AppConfig.urlCreateAccountAlumns,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_accept),
                    linkType = MessageType.CREATE_STUDENT.messageType
                )

                // Teacher counterpart of CREATE_STUDENT, concatenating
                // AppConfig.urlCreateAccountTeachers onto the same base and using the teacher icon
                // and title.
                MessageType.CREATE_TEACHER -> DialogModel(
                    R.drawable.ic_alert_teacher,
                    context.getString(R.string.create_account_rol_title_teacher_linktext),
                    context.getString(R.string.create_account_linktext),
                    AppConfig.urlLoginBase+AppConfig.urlCreateAccountTeachers,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_accept),
                    linkType = MessageType.CREATE_TEACHER.messageType
                )

                // Cancel on the left and understood, not accept, on the right. Its icon is also
                // used by both remember-password branches, the two download-state branches and
                // CLOSE_SESSION.
                MessageType.EXTERNAL_URL -> DialogModel(
                    R.drawable.ic_alert_remember_password,
                    context.getString(R.string.dialog_external_url_title),
                    context.getString(R.string.dialog_external_url_subtitle),
                    MessageType.EXTERNAL_URL.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.EXTERNAL_URL.messageType,
                )

                // The single-unit and multi-unit download prompts share icon, title and the cancel
                // and download pair. Only the body string and identifiers differ.
                MessageType.DOWNLOAD_UNIT -> DialogModel(
                    R.drawable.ic_alert_download,
                    context.getString(R.string.menu_product_download_title),
                    context.getString(R.string.menu_unit_download_message),
                    MessageType.DOWNLOAD_UNIT.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_download),
                    linkType = MessageType.DOWNLOAD_UNIT.messageType
                )

                // Multi-unit download prompt. The body comes from the product download message
                // rather than the unit one.
                MessageType.DOWNLOAD_UNITS -> DialogModel(
                    R.drawable.ic_alert_download,
                    context.getString(R.string.menu_product_download_title),
                    context.getString(R.string.menu_product_download_message),
                    MessageType.DOWNLOAD_UNITS.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_download),
                    linkType = MessageType.DOWNLOAD_UNITS.messageType
                )


                // Reuses the external-url title string with a not-downloaded body. It sets
                // messageLinkType 2 and two identical understood labels.
                MessageType.DOWNLOAD_NOT_DOWNLOADED -> DialogModel(
                    R.drawable.ic_alert_remember_password,
                    context.getString(R.string.dialog_external_url_title),
                    context.getString(R.string.unit_collection_not_downloaded_message),
                    MessageType.DOWNLOAD_NOT_DOWNLOADED.messageType,
                    messageLinkType = 2,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DOWNLOAD_NOT_DOWNLOADED.messageType
                )

                // Same as DOWNLOAD_NOT_DOWNLOADED except for the downloading body text and its own
                // identifiers.
                MessageType.DOWNLOAD_DOWNLOADING -> DialogModel(
                    R.drawable.ic_alert_remember_password,
                    context.getString(R.string.dialog_external_url_title),
                    context.getString(R.string.unit_collection_downloading_message),
                    MessageType.DOWNLOAD_DOWNLOADING.messageType,
                    messageLinkType = 2,
                    buttonLeftText = context.getString(R.string.dialog_understood),
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DOWNLOAD_DOWNLOADING.messageType
                )

                // Title and body are the same errorcode_32 string. LICENCE_USED builds the same
                // icon and text, so linkType is the only field that differs between them.
                MessageType.LICENCE_ERROR -> DialogModel(
                    R.drawable.ic_alert_connection,
                    context.getString(R.string.check_license_validate_errorcode_32),
                    context.getString(R.string.check_license_validate_errorcode_32),
                    linkType = MessageType.LICENCE_ERROR.messageType
                )

                // Same resources as LICENCE_ERROR. There is no fourth argument and no labels, so
                // those fields take DialogModel's defaults.
                MessageType.LICENCE_USED -> DialogModel(
                    R.drawable.ic_alert_connection,
                    context.getString(R.string.check_license_validate_errorcode_32),
                    context.getString(R.string.check_license_validate_errorcode_32),
                    linkType = MessageType.LICENCE_USED.messageType
                )

                // Same layout as the other licence errors but reads the errorcode_6 string for
                // both title and body.
                MessageType.LICENCE_NOT_VALID -> DialogModel(
                    R.drawable.ic_alert_connection,
                    context.getString(R.string.check_license_validate_errorcode_6),
                    context.getString(R.string.check_license_validate_errorcode_6),
                    linkType = MessageType.LICENCE_NOT_VALID.messageType
                )

                // The only licence branch with buttons and a fourth argument. The left label is a
                // licence-specific string and the right is ok.
                MessageType.LICENCE_ADDED -> DialogModel(
                    R.drawable.ic_alert_licence,
                    context.getString(R.string.check_license_dialog3_alert_title),
                    context.getString(R.string.check_license_dialog3_alert_message),
                    MessageType.LICENCE_ADDED.messageType,
                    buttonLeftText = context.getString(R.string.check_license_dialog3_alert_button1),
                    buttonRightText = context.getString(R.string.dialog_ok),
                    linkType = MessageType.LICENCE_ADDED.messageType
                )

                // DELETE_BLOCK, DELETE_UNITS and DELETE_UNIT use the same icon, title, message and
                // cancel and delete pair. Only their identifiers differ.
                MessageType.DELETE_BLOCK -> DialogModel(
                    R.drawable.ic_alert_delete,
                    context.getString(R.string.menu_product_delete_title),
                    context.getString(R.string.menu_product_delete_message),
                    MessageType.DELETE_BLOCK.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_delete),
                    linkType = MessageType.DELETE_BLOCK.messageType
                )

                // The title is read from menu_user_option7 and the body from the close-session
                // subtitle, with a cancel and accept pair.
                MessageType.CLOSE_SESSION -> DialogModel(
                    R.drawable.ic_alert_remember_password,
                    context.getString(R.string.menu_user_option7),
                    context.getString(R.string.dialog_close_session_subtitle),
                    MessageType.CLOSE_SESSION.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_accept),
                    linkType = MessageType.CLOSE_SESSION.messageType
                )

                // The right button reuses the dialog's own title string as its label, and the left
                // label is no.
                MessageType.CANCEL_DOWNLOAD -> DialogModel(
                    R.drawable.ic_alert_cancel_download,
                    context.getString(R.string.menu_product_cancel_title),
                    context.getString(R.string.menu_product_cancel_message),
                    MessageType.CANCEL_DOWNLOAD.messageType,
                    buttonLeftText = context.getString(R.string.dialog_no),
                    buttonRightText = context.getString(R.string.menu_product_cancel_title),
                    linkType = MessageType.CANCEL_DOWNLOAD.messageType
                )

                // Same resources as DELETE_BLOCK. Both identifier slots carry DELETE_UNITS's
                // value.
                MessageType.DELETE_UNITS -> DialogModel(
                    R.drawable.ic_alert_delete,
                    context.getString(R.string.menu_product_delete_title),
                    context.getString(R.string.menu_product_delete_message),
                    MessageType.DELETE_UNITS.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_delete),
                    linkType = MessageType.DELETE_UNITS.messageType
                )

                // The fourth argument is DELETE_UNIT's own value, but linkType is DELETE_UNITS's
                // value. Code branching on linkType handles a single-unit and a multi-unit delete
                // alike, while code reading the fourth argument can still tell them apart.
                MessageType.DELETE_UNIT -> DialogModel(
                    R.drawable.ic_alert_delete,
                    context.getString(R.string.menu_product_delete_title),
                    context.getString(R.string.menu_product_delete_message),
                    MessageType.DELETE_UNIT.messageType,
                    buttonLeftText = context.getString(R.string.dialog_cancel),
                    buttonRightText = context.getString(R.string.dialog_delete),
                    linkType = MessageType.DELETE_UNITS.messageType
                )

                // Passes null for both labels explicitly instead of omitting them, so they are
                // null whatever DialogModel's defaults are. Title and body are the same string.
                MessageType.PASS_USER_ERROR_PASS -> DialogModel(
                    R.drawable.ic_alert_ok,
                    context.getString(R.string.login_user_error_pass),
                    context.getString(R.string.login_user_error_pass),
                    buttonLeftText = null,
                    buttonRightText = null,
                    linkType = MessageType.PASS_USER_ERROR_PASS.messageType
                )

                // Same explicit-null labels and repeated string as PASS_USER_ERROR_PASS, with the
                // delete-user error text.
                MessageType.DELETE_USER_ERROR_PASS -> DialogModel(
                    R.drawable.ic_alert_ok,
                    context.getString(R.string.delete_user_error_pass),
                    context.getString(R.string.delete_user_error_pass),
                    buttonLeftText = null,
                    buttonRightText = null,
                    linkType = MessageType.DELETE_USER_ERROR_PASS.messageType
                )

                // Omits the fourth argument and sets messageLinkType 1. It passes a null left
                // label and an understood right label, so only one button text is supplied.
                MessageType.DELETE_USER ->  DialogModel(
                    R.drawable.ic_alert_ok,
                    context.getString(R.string.delete_user_dialog_title),
                    context.getString(R.string.delete_user_dialog_subtitle),
                    messageLinkType = 1,
                    buttonLeftText = null,
                    buttonRightText = context.getString(R.string.dialog_understood),
                    linkType = MessageType.DELETE_USER.messageType
                )
            }
        }
    }


}
