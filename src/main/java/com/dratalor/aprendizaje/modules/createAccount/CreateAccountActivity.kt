/*
 * Shows the create-account choice screen and turns its taps into presenter calls. The teacher and
 * student buttons log a registration event with the profile type, then ask the presenter for the
 * matching dialog; the dialog's button callbacks come back here carrying a string that either
 * names the no-connection message or is the sign-up URL to open.
 */
package com.dratalor.aprendizaje.modules.createAccount

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.utils.CustomDialog

class CreateAccountActivity : BaseActivity(), CustomDialog.OnDialogFragmentClickListener {
    private lateinit var presenter: CreateAccountPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)

        val router = CreateAccountRouter(this)
        // The router builds the interactor and the presenter; this field is the only strong hold
        // on the presenter, since the interactor keeps it weakly.
        presenter = router.assembleModule()


        findViewById<ConstraintLayout>(R.id.backBtn).setOnClickListener {
            presenter.returnAction()
        }

        findViewById<LinearLayout>(R.id.teacherRegisterBtn).setOnClickListener {
            val data = mapOf<String,String>(
                Pair(EventParameter.SCREEN_NAME.parameterName, Screens.Registro.screenName),
                Pair(EventParameter.PROFILE_TYPE.parameterName, "Teacher"))

            AnalyticsManager.getInstance().trackEvent(Event.REGISTRATION, data)

            presenter.onShowCreateAccount(MessageType.CREATE_TEACHER)
        }

        findViewById<LinearLayout>(R.id.alumnRegisterBtn).setOnClickListener {
            val data = mapOf<String,String>(
                Pair(EventParameter.SCREEN_NAME.parameterName, Screens.Registro.screenName),
                Pair(EventParameter.PROFILE_TYPE.parameterName, "Student"))

            AnalyticsManager.getInstance().trackEvent(Event.REGISTRATION, data)
            presenter.onShowCreateAccount(MessageType.CREATE_STUDENT)
        }
    }

    /**
     * OK on the no-connection dialog does nothing; any other value is treated as a URL and sent on
     * to open the sign-up screen.
     */
    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        if (url != MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            this.presenter.onRedirectCreateAccount(url!!)
        }
    }

    /**
     * Cancel acts only on the no-connection dialog, opening the system Wi-Fi settings.
     */
    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        if (url == MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
