/*
 * Shows a password-entry screen for one user. It fills in the name, mail and role from the
 * launching intent and passes every user action to a presenter built in onCreate. Typing, the
 * submit button, the remember-password link and back all go to the presenter, which answers
 * through the View methods here: enableButton, disableButton, showLoading and transitionFrom.
 * transitionFrom records the new state and shows an error only for PasswordUserError. A keyboard
 * listener registered in onCreate and released in onDestroy hides the title, illustration and
 * footer while the keyboard is open and slides them back when it closes. Dialog callbacks hide the
 * progress overlay and route the dialog's url to the presenter or to Wi-Fi settings.
 */
package com.dratalor.aprendizaje.modules.passwordUser

import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.TranslateAnimation
import android.webkit.URLUtil
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent

import androidx.constraintlayout.widget.Guideline

import com.google.android.material.textfield.TextInputLayout
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.login.LoginMode
import com.dratalor.aprendizaje.utils.CustomDialog
import com.dratalor.aprendizaje.utils.custom.FooterView

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class PasswordUserActivity : BaseActivity(), CustomDialog.OnDialogFragmentClickListener, PasswordUserContract.View {
    /**
     * Handle from the keyboard listener registration in onCreate; onDestroy calls unregister on
     * it, so onCreate must have reached that registration first.
     */
    private lateinit var unregisterKeyboard: Unregistrar

    private lateinit var presenter : PasswordUserPresenter
    /**
     * Last state passed to transitionFrom, starting at Input.
     */
    private var state : PasswordUserViewState = PasswordUserViewState.Input

    /**
     * Extra keys the launching intent must use; onCreate reads each value under these exact names.
     */
    class BundleIntents{
        companion object {
            const val CodUser = "CodUser"
            const val NameUser = "NameUser"
            const val MailUser = "MailUser"
            const val RolUser = "RolUser"
            const val IsUserEducamos = "IsUserEducamos"
            const val LoginMode = "LoginMode"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pass_user)

        val codUser: String? = intent.extras?.getString(BundleIntents.CodUser)
        val nameUser: String? = intent.extras?.getString(BundleIntents.NameUser)
        val mailUser: String? = intent.extras?.getString(BundleIntents.MailUser)
        // getInt and getBoolean return 0 and false for a missing key, so these are null only when
        // the intent carries no extras at all.
        val rolUser: Int? = intent.extras?.getInt(BundleIntents.RolUser)
        val isUserEducamos: Boolean? = intent.extras?.getBoolean(BundleIntents.IsUserEducamos)
        val loginMode = intent?.extras?.getInt(BundleIntents.LoginMode)

        loginMode?.let{
            // The stored int is used as an index into LoginMode.values(), so a value outside the
            // enum's range throws; extras without this key give 0, which selects the first
            // constant.
            val mode = LoginMode.values()[it]
            if (mode == LoginMode.DELETEACCOUNT){
                findViewById<TextView>(R.id.titleTextView1).text = resources.getString(R.string.delete_user_title)
            }
        }

        // CodUser must be present, or the !! throws before any listener is wired.
        presenter = assemblyModule(codUser!!)

        findViewById<TextView>(R.id.row_user_name_textView).text = nameUser
        findViewById<TextView>(R.id.row_user_mail_textView).text = mailUser

        // Role 3 is shown as a teacher
        rolUser?.let {
            if (it == 3) {
                findViewById<ImageView>(R.id.row_user_image)
                    .setImageResource(R.drawable.ic_teacher)
                findViewById<TextView>(R.id.row_user_mail_textView)
                    .text = getString(R.string.user_collection_profesor)
            }
        }

        // Each edit clears the error display while typing, then hands the full current text to the
        // presenter, which decides whether the submit button is enabled.
        findViewById<EditText>(R.id.passUserTextView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                presenter.onButtonEnabled(findViewById<EditText>(R.id.passUserTextView).text.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cleanErrors()
            }
        })
        // On any focus change, the keyboard is hidden only when the window's focused view is no
        // longer an EditText.
        findViewById<EditText>(R.id.passUserTextView)
            .setOnFocusChangeListener { _, _ ->
                if (currentFocus !is EditText) {
                    hideKeyboard(this)
                }
            }

        findViewById<TextView>(R.id.rememberPassLink)
            .setOnClickListener{
                hideKeyboard(this)
                // isUserEducamos comes from getBoolean, so it is non-null whenever the intent had
                // extras.
                presenter.onShowRememberPassword(isUserEducamos!!)
            }
        findViewById<View>(R.id.back).setOnClickListener { presenter.back() }
        findViewById<Button>(R.id.passUserBtn)
            .setOnClickListener {
                hideKeyboard(this)
                presenter.passwordUserAction(password = findViewById<EditText>(R.id.passUserTextView).text.toString())
            }

        // An open keyboard collapses the layout to make room for the field, and a closed keyboard
        // restores it.
        unregisterKeyboard = KeyboardVisibilityEvent.registerEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (isOpen) halfScreen() else fullScreen()
            }
        })

    }

    override fun showLoading() {
        findViewById<View>(R.id.progressLayout).visibility = View.VISIBLE
    }

    /**
     * Only the error state changes the screen here: its messageError is turned into text through
     * MessageModel and shown, while every other state is ignored.
     */
    override fun setState(state: PasswordUserViewState) {
        if (state is PasswordUserViewState.PasswordUserError) {
            showError(MessageModel.getMessage(state.messageError, this).message)
        }
    }

    /**
     * oldState is not read; the new state is stored and then rendered.
     */
    override fun transitionFrom(oldState: PasswordUserViewState, newState: PasswordUserViewState) {
        state = newState
        setState(newState)
    }

    /**
     * Puts the text in the error row, hides the progress overlay and gives the password field the
     * error background; cleanErrors reverts exactly these views.
     */
    private fun showError(message: String) {
        findViewById<TextView>(R.id.messageTextView).text = message
        findViewById<View>(R.id.progressLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_error).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.error1).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.input_layout_password)
            .setBackgroundResource(R.drawable.bg_text_field_error)
    }

    /**
     * This also hides the progress overlay, so typing or opening the keyboard removes a visible
     * loading indicator.
     */
    override fun cleanErrors() {
        findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
        findViewById<ImageView>(R.id.error1).visibility = View.GONE
        findViewById<View>(R.id.progressLayout).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.input_layout_password)
            .setBackgroundResource(R.drawable.bg_text_field)
    }

    override fun enableButton() {
        findViewById<Button>(R.id.passUserBtn).isEnabled = true
    }

    override fun disableButton() {
        findViewById<Button>(R.id.passUserBtn).isEnabled = false
    }

    /**
     * Builds the presenter with an interactor and a router, both tied to this activity, and
     * registers this activity as its view before returning it, so the presenter can call the view
     * during the rest of onCreate.
     */
    private fun assemblyModule(codUser: String): PasswordUserPresenter {

        val passUserPresenter = PasswordUserPresenter(
                PasswordUserInteractor(this) ,
                PasswordUserRouter(this),
                codUser = codUser,
                activity = this
        )
        passUserPresenter.setView(this)
        return passUserPresenter
    }

    /**
     * Back is routed through the presenter instead of the default finish.
     */
    override fun onBackPressed() {
        presenter.back()
    }

    private fun fullScreen(){
        // This runs only when the footer is GONE, which happens after halfScreen; a repeated
        // keyboard-closed event therefore does not replay the animation.
        if(findViewById<FooterView>(R.id.footer).visibility == View.GONE){
            // The guideline goes to 10%. The title slides down from -200 px, and the illustration
            // and footer slide up from +200 px, over 500 ms each, keeping their end positions.
            findViewById<Guideline>(R.id.guideline).setGuidelinePercent(0.1f)
            val translateComunicationImage: TranslateAnimation = TranslateAnimation(0f, 0f, 200f, 0f )
            translateComunicationImage.duration = 500
            translateComunicationImage.fillAfter = true
            val translateCommunicationText: TranslateAnimation = TranslateAnimation(0f, 0f, -200f, 0f )
            translateCommunicationText.duration = 500
            translateCommunicationText.fillAfter = true
            findViewById<TextView>(R.id.titleTextView1).startAnimation(translateCommunicationText)
            findViewById<TextView>(R.id.titleTextView1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.illustrationImageView).startAnimation(translateComunicationImage)
            findViewById<ImageView>(R.id.illustrationImageView).visibility = View.VISIBLE
            findViewById<FooterView>(R.id.footer).startAnimation(translateComunicationImage)
            findViewById<FooterView>(R.id.footer).visibility = View.VISIBLE
        }
    }

    private fun halfScreen(){
        cleanErrors()
        findViewById<Guideline>(R.id.guideline).setGuidelinePercent(0f)
        // A zero-duration move by the window's measured height, followed by GONE, removes the
        // title, illustration and footer from the layout at once; fullScreen tests the footer's
        // GONE state to know this ran.
        val translateComunication: TranslateAnimation = TranslateAnimation(0f, 0f, 0f, this.window.decorView.measuredHeight.toFloat() )
        translateComunication.duration = 0
        findViewById<TextView>(R.id.titleTextView1).startAnimation(translateComunication)
        findViewById<TextView>(R.id.titleTextView1).visibility = View.GONE
        findViewById<ImageView>(R.id.illustrationImageView).startAnimation(translateComunication)
        findViewById<ImageView>(R.id.illustrationImageView).visibility = View.GONE
        findViewById<FooterView>(R.id.footer).startAnimation(translateComunication)
        findViewById<FooterView>(R.id.footer).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterKeyboard.unregister()
    }

    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        findViewById<View>(R.id.progressLayout).visibility = View.GONE
        // url holds either a link or a message type from the dialog: a valid URL is opened through
        // the presenter and anything else goes to onClickDialog, so url must be non-null here.
        if(URLUtil.isValidUrl(url)) {
            presenter.onOpenUrl(url!!)
        }else {
            presenter.onClickDialog(url!!)
        }
    }

    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        findViewById<View>(R.id.progressLayout).visibility = View.GONE
        // Cancel acts only for the generic no-connection message, opening the system Wi-Fi
        // settings.
        if(url == MessageType.WITHOUT_CONEXION_GENERIC.messageType){
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
