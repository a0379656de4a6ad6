/*
 * Serves the presenter's requests using the app database and UserServices, and reports results
 * through an output that setOutput stores. setOutput must be called before any callback can be
 * delivered. addLicense checks connectivity first, then forwards either the check request or a
 * no-connection state. User lookups by codUser supply the display initials and the school code
 * that is exchanged for a URL.
 */
package com.dratalor.aprendizaje.modules.addLicense

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.UserServices
import com.dratalor.aprendizaje.utils.TextFirstLetterHelper
import java.lang.ref.WeakReference

class AddLicenseInteractor(private val context: Context) : CheckLicenseContract.InteractorInput {

    /**
    accede a la base de datos
     */
    private val database = AppDatabase.getInstance(this.context)

    /**
     * ocurrencia del servicio que permite realizar consultas de usuarios
     * @UserServices
     */
    private val userServices = UserServices(this.context, database)

    /**
     * referencia debil al contrato
     * @CheckLicenseContract.InteractorOutput
     */
    private var weakOutput: WeakReference<CheckLicenseContract.InteractorOutput>? = null

    override fun getOutput(): CheckLicenseContract.InteractorOutput? {
        return weakOutput?.get()
    }

    override fun setOutput(value: CheckLicenseContract.InteractorOutput) {
        // The output is held weakly so the interactor does not keep the presenter alive; once it
        // has been collected, results are dropped.
        weakOutput = WeakReference(value)
    }

    override fun addLicense(camera: Boolean, activity: AppCompatActivity) {
        if (NetworkHelper.isOnline(context)) {
            this.getOutput()?.onCheckLicense(camera, activity)
        } else {
            this.getOutput()?.onErrorInternet(AddLicenseViewState.NoConection(MessageType.WITHOUT_CONEXION_GENERIC))
        }
    }

    override fun deleteUser(codUser: String) {
        userServices.clearLoggedByCodUser(codUser)
    }

    override fun getName(codUser: String): String {
        val user = userServices.getUserByCodUser(codUser)
        // The user record and its user field must exist, or the !! checks throw; the initials
        // returned become the text of row_user_acronym.
        return TextFirstLetterHelper.getFirstLetters(user.data?.user!!)!!
    }

    override fun sendCodSchool(codUser: String, context: Context) {
        val codError = userServices.getUserByCodUser(codUser)
        val salto = userServices.saltoEducamos(codError.data!!.codSchool.toString())
        // When the lookup yields no data, no callback is made at all.
        if (salto.data != null){
            getOutput()?.onSuccess(salto.data!!)
        }
    }
}
