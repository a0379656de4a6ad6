/*
 * Looks up the user record and prepares external links and messages for the user menu, sending
 * every result to an output instead of returning it. The output is held weakly and cleared by
 * onDestroy, so callbacks after that point, or after the output has been collected, go nowhere.
 * Both URL paths check connectivity first and send a generic no-connection message when offline.
 */
package com.dratalor.aprendizaje.modules.userMenuDialog

import android.content.Context
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.ExternalsServices
import com.dratalor.aprendizaje.services.UserServices
import java.lang.ref.WeakReference

class UserMenuDialogInteractor(context: Context) : SessionDialogContract.InteractorInput {

    /**
     * Null until output is first assigned, so output reads null until then.
     */
    private var weakOutput: WeakReference<SessionDialogContract.InteractorOutput>? = null

    // Output is held weakly so the interactor does not keep the presenter alive
    override var output: SessionDialogContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {
            // Even a null value is wrapped, and the getter then yields null.
            weakOutput = WeakReference(value)
        }

    //region DI
    
    private val database: AppDatabase = AppDatabase.getInstance(context)
    private val externalService = ExternalsServices(context, database)
    private val userServices = UserServices(context, database)

    //endregion

    override fun getExternalUrl(type: TypesExternalsUrlEnum, title: Int, codUser: String, context: Context) {
        if (NetworkHelper.isOnline(context)) {

            // Throws if no user matches codUser.
            val user = userServices.getUserByCodUser(codUser).data!!
            val url= externalService.getExternalUrl(user, type, 0, "", null)

            // An empty URL sends no callback at all.
            if (url.isNotEmpty()) { output?.onOpenUrl(url) }

        } else {
            output?.onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context))
        }
    }

    override fun loadUser(codUser: String) {
        val userResult = userServices.getUserByCodUser(codUser)

        // A missing user sends nothing, so the view stays in its current state.
        if (userResult.data != null) {
            output?.onLoadUser(SessionDialogViewState.LoadUserSuccess(userResult.data!!))
        }
    }

    override fun onDestroy() {
        output = null
    }

    override fun openUrl(url: String, title: Int, context: Context) {
        if (NetworkHelper.isOnline(context)) {
            // Starts from the EXTERNAL_URL message and replaces its text with the subtitle
            // formatted around the title string, then attaches the URL.
            val message = MessageModel.getMessage(MessageType.EXTERNAL_URL, context).apply {
                this.message = context.getString(R.string.dialog_external_url_subtitle).format(context.getString(title))
                this.url = url
            }

            output?.onShowMessage(message)
        } else {
            output?.onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context))
        }
    }
}
