/*
 * Defines the roles of the configuration collection screen. The View extends Translator, the
 * Wireframe handles navigation, and InteractorInput takes data operations keyed by codUser.
 * InteractorOutput holds the callbacks the interactor reports back through, and is attached with
 * setOutput. Both license paths carry a camera flag and the host activity.
 */
package com.dratalor.aprendizaje.modules.configurationCollection

import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.base.Translator

object ConfigurationCollectionContract {
    interface View : Translator {
        fun showCloseSession()
    }

    interface Wireframe {
        fun back()
    }

    interface InteractorOutput {
        fun onCloseSession()
        fun onDeleteAllUsers()
        fun onDeleteAllDownloads()
        fun onOpenUserMenu(activity: AppCompatActivity)
        fun onShowMessage(dialogModel: DialogModel)
        fun onGetName(): String
        fun checkLicense(camera: Boolean, activity: AppCompatActivity)
        fun onCheckLicense(camera: Boolean, activity: AppCompatActivity)
    }

    interface InteractorInput {
        /**
         * The listener can be attached after the interactor is built.
         */
        fun getOutput(): InteractorOutput?
        fun setOutput(output: InteractorOutput?)
        fun deleteAllUsers(codUser: String)
        fun deleteAllUnits(codUser: String)
        fun deleteUser(codUser: String)
        /**
         * The camera flag and activity are passed through unchanged, mirroring checkLicense and
         * onCheckLicense on the output side.
         */
        fun addLicense(camera: Boolean, activity: AppCompatActivity)
        fun getName(codUser: String): String
    }
}
