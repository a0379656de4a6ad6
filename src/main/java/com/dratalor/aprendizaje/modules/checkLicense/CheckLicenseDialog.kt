/*
 * Runs a two-step license flow inside a dialog, swapping child fragments in the viewpager_alert
 * container: a camera input (tag "CheckLicenseFragment1") or a manual input (tag
 * "CheckLicenseFragment2"), then a confirmation screen (tag "CheckLicenseFragment3"). Input
 * fragments call acceptLicense, which stores the code and input mode and asks the presenter to
 * check it. The presenter answers through transitionFrom and setState, which either shows the
 * confirmation screen or sends error text to the active input fragment. addLicense then submits
 * the stored code, and a successful add dismisses the dialog and hands the license on to the
 * presenter.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.transition.Slide

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.LicenseModel
import com.dratalor.aprendizaje.model.MessageModel

class CheckLicenseDialog : DialogFragment(), CheckLicenseContract.View {

    class BundleIntents {
        companion object {
            const val CodUser = "codUser"
            const val Camera = "camera"

            /**
             * onCreate and onCreateView read both arguments with !!, so the dialog should be
             * created through this factory or given the same keys.
             */
            fun newInstance(codUser: String, option: Boolean): CheckLicenseDialog =
                CheckLicenseDialog().apply {
                    arguments = Bundle().also {
                        it.putString(CodUser, codUser)
                        it.putBoolean(Camera, option)
                    }
                }
        }
    }

    private lateinit var dialogView: View
    private lateinit var presenter: CheckLicensePresenter
    /**
     * Chooses which input fragment receives check errors in showError; only acceptLicense sets it.
     */
    private var mIsManual = false
    /**
     * Set by acceptLicense and read by addLicense, so addLicense called before any acceptLicense
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var actualCode: String
    /**
     * Set in showSuccess and read when LicenseAddSuccess arrives.
     */
    private lateinit var actualLicense: LicenseModel

    private var state: CheckLicenseViewState = CheckLicenseViewState.Input

    /**
     * The same Bundle instance is given to the manual input and to the confirmation fragment;
     * showSuccess adds the license fields to it.
     */
    private val mBundle = Bundle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialogView = inflater.inflate(R.layout.dialog_check_license_fragment, container, false)

        val bundle = arguments!!

        // true starts at camera input; false goes straight to manual input through sendCode.
        if (bundle.getBoolean(BundleIntents.Camera)) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.viewpager_alert, CheckLicenseCameraInput(), "CheckLicenseFragment1")
                .addToBackStack(null)
                .commit()
        } else {
            sendCode()
        }

        dialogView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }

        // Runs after sendCode, so the back button starts hidden on both paths even though sendCode
        // makes it visible.
        dialogView.findViewById<View>(R.id.backDialog).visibility = View.INVISIBLE
        dialogView.findViewById<View>(R.id.backDialog).setOnClickListener {
            backFragment()
        }

        dialogView.findViewById<FrameLayout>(R.id.viewpager_alert).canScrollHorizontally(0)

        return dialogView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments!!
        // Built here, before onCreateView, so input fragments can reach the presenter as soon as
        // they appear.
        presenter = assembleModule(bundle.getString(BundleIntents.CodUser)!!)
    }

    override fun setState(state: CheckLicenseViewState) {
        // Updates arriving while the dialog is not added or not visible are dropped;
        // transitionFrom still records the state.
        if (isAdded && isVisible) {
            when (state) {
                is CheckLicenseViewState.LicenseSuccess -> {
                    showSuccess(state.license)
                }
                is CheckLicenseViewState.LicenseAddSuccess -> {
                    // Uses actualLicense from the earlier LicenseSuccess together with the user
                    // code from the arguments.
                    dismiss()
                    presenter.showProductCollection(
                        actualLicense,
                        arguments!!.getString(BundleIntents.CodUser)!!
                    )
                }
                is CheckLicenseViewState.LicenseError -> {
                    // LicenseError carries a message type, and MessageModel turns it into display
                    // text.
                    showError(MessageModel.getMessage(state.messageError, context!!).message)
                }
                is CheckLicenseViewState.LicenseAddError -> {
                    showAddError(state.messageError)

                }
                CheckLicenseViewState.Input -> {}
            }
        }
    }

    override fun transitionFrom(oldState: CheckLicenseViewState, newState: CheckLicenseViewState) {
        state = newState
        setState(newState)
    }

    /**
     * The cast requires the manual input fragment to be present; a missing tag makes it fail with
     * an exception.
     */
    override fun cleanErrors() {
        val inputManual =
            childFragmentManager.findFragmentByTag("CheckLicenseFragment2") as CheckLicenseManualInput

        inputManual.cleanErrors()

    }

    override fun enableButton() {
        val inputManual =
            childFragmentManager.findFragmentByTag("CheckLicenseFragment2") as CheckLicenseManualInput

        inputManual.enableButton()
    }

    override fun addLicense() {
        presenter.onAddLicense(actualCode)
    }

    /**
     * setView(this) gives the presenter its link back to this dialog, so its state changes reach
     * transitionFrom.
     */
    override fun assembleModule(codUser: String): CheckLicensePresenter {
        return CheckLicensePresenter(
            CheckLicenseInteractor(
                context!!,
                codUser
            ),
            CheckLicenseRouter(activity!!),
            context!!
        ).also { it.setView(this) }
    }

    fun backFragment() {
        try {
            // Pops only when the back button is showing, so the first screen is never removed.
            if (dialogView.findViewById<View>(R.id.backDialog).visibility == View.VISIBLE) {
                childFragmentManager.popBackStack()
            }
            // With no child fragments, indexing throws IndexOutOfBoundsException, which is caught
            // below and leaves the header unchanged.
            when (childFragmentManager.fragments[0]) {
                is CheckLicenseManualInput -> {
                    dialogView.findViewById<View>(R.id.backDialog)
                        .visibility = View.INVISIBLE
                    dialogView.findViewById<TextView>(R.id.tv_title).text =
                        getString(R.string.check_license_dialog1_header)
                }
                is CheckLicenseConfirmLicense -> {
                    // In manual mode the previous screen is the first one, so back is hidden; in
                    // camera mode it stays visible.
                    if (!arguments!!.getBoolean(BundleIntents.Camera)) {
                        dialogView.findViewById<View>(R.id.backDialog)
                            .visibility = View.INVISIBLE
                    }
                    dialogView.findViewById<TextView>(R.id.tv_title).text =
                        getString(R.string.check_license_dialog2_header)
                }
            }
        } catch (exception: IndexOutOfBoundsException) {

        }

    }


    /**
     * Logs LICENSE_ADD_SCAN with the Activar_licencia screen name, then pushes the manual input
     * onto the back stack with slide transitions.
     */
    fun sendCode() {

        AnalyticsManager.getInstance().trackEvent(
            context!!,
            Event.LICENSE_ADD_SCAN,
            mapOf(
                Pair(
                    EventParameter.SCREEN_NAME.parameterName,
                    Screens.Activar_licencia.screenName
                )
            )
        )

        dialogView.findViewById<View>(R.id.backDialog).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.check_license_dialog2_header)

        val detailFragment = CheckLicenseManualInput()

        detailFragment.arguments = mBundle
        detailFragment.enterTransition = Slide(Gravity.END)
        detailFragment.exitTransition = Slide(Gravity.START)

        childFragmentManager.beginTransaction()
            .replace(R.id.viewpager_alert, detailFragment, "CheckLicenseFragment2")
            .addToBackStack(null)
            .commit()

    }

    private fun showSuccess(license: LicenseModel) {
        try {
            // Stored before the transaction, so a later add can use it even if showing the screen
            // fails.
            actualLicense = license

            dialogView.findViewById<View>(R.id.backDialog).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_title).text =
                getString(R.string.check_license_dialog3_header)

            val detailFragment = CheckLicenseConfirmLicense()

            // The confirmation fragment reads these three keys (fechaValida, titulo, urlPortada)
            // from the shared bundle.
            mBundle.putString("fechaValida", license.fechaValida)
            mBundle.putString("titulo", license.titulo)
            mBundle.putString("urlPortada", license.urlPortada)

            detailFragment.arguments = mBundle
            detailFragment.enterTransition = Slide(Gravity.END)
            detailFragment.exitTransition = Slide(Gravity.START)

            // A commit after the state has been saved raises IllegalStateException; the catch
            // swallows it and the current screen stays.
            childFragmentManager.beginTransaction()
                .replace(R.id.viewpager_alert, detailFragment, "CheckLicenseFragment3")
                .addToBackStack(null)
                .commit()
        } catch (e: IllegalStateException) {

        }
    }

    fun openUrl(url: String) {
        presenter.onOpenUrl(activity as AppCompatActivity, url)
    }

    private fun showError(message: String) {
        // Example: acceptLicense(code, true) sends the message to tag "CheckLicenseFragment2", and
        // false sends it to "CheckLicenseFragment1".
        if (mIsManual) {
            val inputManual =
                childFragmentManager.findFragmentByTag("CheckLicenseFragment2") as CheckLicenseManualInput

            inputManual.showError(message)
        } else {
            val inputCamera =
                childFragmentManager.findFragmentByTag("CheckLicenseFragment1") as CheckLicenseCameraInput

            inputCamera.showError(message)
        }

    }

    /**
     * Errors from adding are shown on the confirmation screen, where the add was started.
     */
    private fun showAddError(message: String) {
        val confirmFragment =
            childFragmentManager.findFragmentByTag("CheckLicenseFragment3") as CheckLicenseConfirmLicense

        confirmFragment.showError(message)
    }

    /**
     * Input fragments call this; isManual tells showError where to send errors.
     */
    fun acceptLicense(licenseCode: String, isManual: Boolean) {
        mIsManual = isManual
        actualCode = licenseCode

        presenter.checkLicenseAction(licenseCode)
    }

    fun changeText(s: CharSequence) {
        presenter.onTextChanged(s)
    }
}
