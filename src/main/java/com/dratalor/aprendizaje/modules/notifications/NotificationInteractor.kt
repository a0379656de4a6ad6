/*
 * Fetches the notifications URL for a user and reports it back to its output. When the device is
 * online, it resolves the user by code, asks the external service for a NOTIFICATIONS URL, and
 * calls onOpenUrl only when that URL is not empty.
 */
package com.dratalor.aprendizaje.modules.notifications

import android.content.Context
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.ExternalsServices
import com.dratalor.aprendizaje.services.UserServices
import java.lang.ref.WeakReference

class NotificationInteractor(context: Context) : NotificationContract.Interactor {
    /**
     * The output is held weakly so that this interactor does not keep its presenter alive; the
     * getter returns null once the presenter has been collected.
     */
    override var output: NotificationContract.Output? 
        get() {return this.weakOutput?.get()}
        set(value) {this.weakOutput = WeakReference(value)}

    private var weakOutput: WeakReference<NotificationContract.Output>? = null
    private val database = AppDatabase.getInstance(context)
    private val externalService = ExternalsServices(context, database)
    private val userServices = UserServices(context, database)

    override fun fetchNotifications(codUser: String, context: Context) {
        if(NetworkHelper.isOnline(context)) {
            // data is forced non-null, so an unknown codUser throws here.
            val result = userServices.getUserByCodUser(codUser)
            val result2 = this.externalService.getExternalUrl(result.data!!, TypesExternalsUrlEnum.NOTIFICATIONS, 0, "", null)
            if(result2.isNotEmpty()) this.output?.onOpenUrl(result2)
        }
    }

    override fun onDestroy() {
        AppDatabase.destroyInstance()
    }

    private fun updateNotifications() {

    }

}
