/*
 * Holds the checks and the network request for the remember-password screen. It reports every
 * result to its output, which is the presenter, through a weak reference. Button state depends
 * only on whether the code is empty, and sending turns the service result into a dialog model.
 */
package com.dratalor.aprendizaje.modules.rememberPassword

import android.content.Context
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.UserServices
import java.lang.ref.WeakReference

class RememberPasswordInteractor(context: Context) :
    RememberPasswordContract.InteractorInput {
    /**
     * The reference is weak so the interactor does not keep the presenter alive. It stays null
     * until setOutput runs, and until then every callback is skipped.
     */
    private var weakOutput: WeakReference<RememberPasswordContract.InteractorOutput?>? =
        null
    private val database: AppDatabase = AppDatabase.getInstance(context)
    private val userServices: UserServices = UserServices(context, database)

    override fun getOutput(): RememberPasswordContract.InteractorOutput? {
        return weakOutput?.get()
    }

    override fun setOutput(output: RememberPasswordContract.InteractorOutput?) {
        weakOutput = WeakReference(output)
    }

    override fun buttonEnabled(codSchool: String) {
        if (codSchool.isNotEmpty()) {
            getOutput()?.onEnableButton()
        } else {
            getOutput()?.onDisableButton()
        }
    }

    override fun onDestroy() {
        // This wraps null in a new weak reference rather than clearing the field, and getOutput
        // then returns null.
        setOutput(null)
    }

    override fun sendCodSchool(codSchool: String, context: Context) {
        val resultModel = userServices.saltoEducamos(codSchool)
        // Non-null data counts as success. The reminder dialog carries that data as its url, which
        // the activity's OK button later opens.
        if (resultModel.data != null) {
            val dialogModel = MessageModel.getMessage(MessageType.REMEMBER_PASS, context)
            dialogModel.url = resultModel.data!!
            getOutput()?.onShowMessage(dialogModel)
        } else {
            // When data is null, error is expected to name the message type, and error!! throws if
            // it is also null.
            getOutput()?.onShowMessage(MessageModel.getMessage(resultModel.error!!, context))
        }
    }
}
