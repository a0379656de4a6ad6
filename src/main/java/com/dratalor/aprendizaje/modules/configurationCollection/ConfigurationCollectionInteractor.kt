/*
 * Runs the configuration screen's license, deletion and user-name actions against one shared
 * database through the unit and user services, and reports outcomes to a presenter kept only by
 * weak reference. Results travel back as messages or a license-check callback via getOutput, so
 * setOutput must come first, and anything reported after the presenter is gone is dropped.
 */
package com.dratalor.aprendizaje.modules.configurationCollection

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.DownloadManager
import com.dratalor.aprendizaje.services.UnitsServices
import com.dratalor.aprendizaje.services.UserServices

import java.lang.ref.WeakReference

class ConfigurationCollectionInteractor(private val context: Context, val downloadManager: DownloadManager) : ConfigurationCollectionContract.InteractorInput {
    private var weakOutput: WeakReference<ConfigurationCollectionContract.InteractorOutput>? = null
    override fun getOutput(): ConfigurationCollectionContract.InteractorOutput? {
        return weakOutput?.get()
    }

    override fun setOutput(output: ConfigurationCollectionContract.InteractorOutput?) {
        this.weakOutput = WeakReference(output)
    }

    private val database = AppDatabase.getInstance(context)

    private val unitServices = UnitsServices(context, database)
    private val userServices = UserServices(context, database)

    /**
     * Only checks connectivity: when online it hands the request back to the output to do the
     * license navigation, otherwise it reports the generic no-connection message.
     */
    override fun addLicense(camera: Boolean, activity: AppCompatActivity) {
        if (NetworkHelper.isOnline(context)) {
            getOutput()?.onCheckLicense(camera, activity)
        } else {
            getOutput()?.onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context))
        }
    }

    override fun deleteAllUnits(codUser: String) {
        val result: Boolean = unitServices.deleteAllProducts(codUser, downloadManager)

        if(result) {
            getOutput()?.onShowMessage(MessageModel.getMessage(MessageType.DELETE_ALL_DOWNLOADS_CONFIRMATION, context))
        } else {
            getOutput()?.onShowMessage(MessageModel.getMessage(MessageType.DELETE_EMPTY_DOWNLOAD, context))
        }
    }

    /**
     * Both deletions run before the test; for example users false and products true still gives
     * the all-users confirmation, and only both false gives the empty-user message.
     */
    override fun deleteAllUsers(codUser: String) {
        val result1: Boolean = userServices.deleteAllUsers(codUser)
        val result2: Boolean = unitServices.deleteAllProducts(codUser, downloadManager)

        if(result1 || result2) {
            getOutput()?.onShowMessage(MessageModel.getMessage(MessageType.DELETE_ALL_USERS_CONFIRMATION, context))
        } else {
            getOutput()?.onShowMessage(MessageModel.getMessage(MessageType.DELETE_EMPTY_USER, context))
        }
    }

    override fun deleteUser(codUser: String) {
        userServices.clearLoggedByCodUser(codUser)
    }

    /**
     * Reads the user's name from the service result; the non-null assertion makes a missing user
     * or a null name throw rather than return.
     */
    override fun getName(codUser: String): String {
        return (userServices.getUserByCodUser(codUser).data as UserModel?)?.user!!
    }
}
