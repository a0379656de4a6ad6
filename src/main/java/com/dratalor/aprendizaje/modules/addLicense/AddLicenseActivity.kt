/*
 * Shows the license screen, lays it out in one of two modes chosen by a boolean extra, and wires
 * its buttons to AddLicensePresenter. A camera-based license check only starts after a camera
 * feature check and a permission check. The presenter pushes states back through transitionFrom.
 * Dialog buttons are handled by comparing the string each callback receives against message-type
 * keys.
 */
package com.dratalor.aprendizaje.modules.addLicense

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.utils.CustomDialog

class AddLicenseActivity : BaseActivity(), CheckLicenseContract.View,
    CustomDialog.OnDialogFragmentClickListener {

    /**
     * referencia al presenter del módulo
     */
    private lateinit var presenter: AddLicensePresenter

    /**
     * definición del estado de la pantalla de licencias
     * @AddLicenseViewState
     */
    private var state: AddLicenseViewState = AddLicenseViewState.Input

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_license)

        // The launching intent must carry extras; if it has none, both values are null and the !!
        // checks below throw.
        val codUser = intent.extras?.getString(BundleIntents.CodUser)
        val isUserEducamos = intent.extras?.getBoolean(
            BundleIntents.IsUserEducamos
        )

        // Educamos mode replaces the default add-license block with its alternate block and hides
        // the arrow. The other mode keeps the default block and shows the arrow.
        if (isUserEducamos!!) {
            val addLicenseLayout = findViewById<LinearLayout>(R.id.ll_addLicense)
            addLicenseLayout.visibility = View.GONE

            val addLicenseEducamosLayout =
                findViewById<LinearLayout>(R.id.ll_addLicenseEducamos)
            addLicenseEducamosLayout.visibility = View.VISIBLE

            val addLicentseArrow =
                findViewById<ImageView>(R.id.iv_license_arrow)
            addLicentseArrow.visibility = View.GONE
        } else {
            val addLicentseArrow =
                findViewById<ImageView>(R.id.iv_license_arrow)
            addLicentseArrow.visibility = View.VISIBLE
        }

        val router = AddLicenseRouter(this)
        // The presenter must be assembled here, before onGetName is called below; otherwise the
        // lateinit field is read uninitialized.
        presenter = router.assembleModule(codUser!!, isUserEducamos)

        val separator = findViewById<View>(R.id.separator)
        separator.visibility = View.GONE

        findViewById<TextView>(R.id.row_user_acronym).setOnClickListener {
            presenter.onOpenUserMenu(this)
        }

        // In Educamos mode the image button is hidden and the button that sends the school code is
        // shown. Otherwise the image button starts a camera license check.
        if (isUserEducamos) {
            val btnImageLicense = findViewById<ImageView>(R.id.add_license_button)
            btnImageLicense.visibility = View.GONE

            val btnAddLicense = findViewById<Button>(R.id.btn_license)
            btnAddLicense.visibility = View.VISIBLE

        } else {
            findViewById<ImageView>(R.id.add_license_button).setOnClickListener {
                // The check runs only if the device reports a camera and cameraPermissions()
                // returns true. In any other case the click has no effect here.
                if (this@AddLicenseActivity.applicationContext
                        .packageManager
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA)
                ) {
                    //we can use
                    if (cameraPermissions()) {
                        presenter.checkLicense(true, this)
                    }
                }
            }
        }

        findViewById<Button>(R.id.addLicenseBtn).setOnClickListener {
            if (this@AddLicenseActivity.applicationContext
                    .packageManager
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA)
            ) {
                //we can use
                if (cameraPermissions()) {
                    presenter.checkLicense(true, this)
                }
            }
        }

        findViewById<Button>(R.id.btn_license).setOnClickListener {
            presenter.onSendCodSchool()
        }

        val tvNameUser = findViewById<TextView>(R.id.row_user_acronym)
        tvNameUser.text = presenter.onGetName()
    }



    /**
     * Only NoConection produces output, a generic no-connection dialog shown through the
     * presenter; Input needs no action.
     */
    override fun setState(state: AddLicenseViewState) {
        when (state) {
            is AddLicenseViewState.NoConection -> {
                presenter.onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, this))
            }
            AddLicenseViewState.Input -> {}
        }
    }

    override fun showCloseSession() {
        presenter.onShowMessage(MessageModel.getMessage(MessageType.CLOSE_SESSION, this))
    }

    /**
     * The stored state is replaced before setState reacts, and the old state is not consulted.
     */
    override fun transitionFrom(oldState: AddLicenseViewState, newState: AddLicenseViewState) {
        state = newState
        setState(newState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (permissions.isNotEmpty()) {
            // The check runs with camera = true only when camera is at index 0 and write-storage
            // is at index 1, and both are granted. Any other outcome sends camera = false.
            if ((permissions[0] == Manifest.permission.CAMERA
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                && (permissions[1] == Manifest.permission.WRITE_EXTERNAL_STORAGE
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            ) { // Permiso Otorgado
                presenter.checkLicense(true, this)
            } else {
                presenter.checkLicense(false, this) // Permiso No Otorgado
            }
        }
    }

    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        // Here url carries a message-type key, and only OK on the close-session dialog ends the
        // session.
        if (url == MessageType.CLOSE_SESSION.messageType) {
            presenter.onCloseSession()
        }
    }

    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        // Cancel on the generic no-connection dialog opens the system Wi-Fi settings through its
        // action string.
        if (url == MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            startActivity(Intent("android.settings.WIFI_SETTINGS"))
        }
    }

    /**
     * Keys of the extras that the intent starting this activity must carry.
     */
    class BundleIntents {
        companion object {
            const val CodUser = "CodUser"
            const val IsUserEducamos = "IsUserEducamos"
        }
    }
}
