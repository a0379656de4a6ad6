/*
 * Shows a delete-user screen for one user passed in the launching intent and forwards every user
 * action to a presenter built in onCreate. The presenter answers through the View contract: it
 * enables or disables the delete button, clears errors, and calls transitionFrom, which stores the
 * new state and renders it via setState. A keyboard visibility listener is registered in onCreate
 * and released in onDestroy. It collapses the title, illustration and footer while the keyboard is
 * up and animates them back when it closes. CustomDialog button clicks go either to the presenter
 * or to the Wi-Fi settings screen.
 */
package com.dratalor.aprendizaje.modules.deleteUser

import android.content.Intent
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
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.textfield.TextInputLayout
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.utils.CustomDialog
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class DeleteUserActivity : BaseActivity(), CustomDialog.OnDialogFragmentClickListener,
    DeleteUserContract.View {

    /**
     * Created by assemblyModule in onCreate. Every listener below calls into it, so it must be
     * assigned before they are attached.
     */
    private lateinit var presenter: DeleteUserPresenter

    /**
     * Handle returned by the keyboard listener registration; onDestroy uses it to unregister.
     */
    private lateinit var unregisterKeyboard: Unregistrar
    /**
     * Last state received through transitionFrom; it starts as Input.
     */
    private var state: DeleteUserViewState = DeleteUserViewState.Input

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_user)
        // Extras are read with the BundleIntents keys, except the boolean, which uses its own
        // literal key. getInt gives null only when there are no extras at all, and 0 when only the
        // key is missing.
        val codUser = intent.extras?.getString(BundleIntents.CodUser)
        val nameUser = intent.extras?.getString(BundleIntents.NameUser)
        val mailUser = intent.extras?.getString(BundleIntents.MailUser)
        val rolUser = intent.extras?.getInt(BundleIntents.RolUser)
        val isUserEducamos = intent.extras?.getBoolean("IsUserEducamos")
        // The user code must be present, because the non-null assertion throws if the intent has
        // no CodUser extra.
        presenter = assemblyModule(codUser!!)
        findViewById<TextView>(R.id.row_user_name_textView).text = nameUser
        findViewById<TextView>(R.id.row_user_mail_textView).text = mailUser
        // When the role extra is 3, the avatar becomes the teacher drawable and the mail line is
        // overwritten with a string resource, so the mail set just above is not shown.
        if (rolUser==3){
           findViewById<ImageView>(R.id.row_user_image).setImageResource(R.drawable.ic_teacher)
            findViewById<TextView>(R.id.row_user_mail_textView).text = getString(R.string.user_collection_profesor)
        }
        findViewById<EditText>(R.id.passDeleteUserEditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Any edit hides the error row and restores the normal field background.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cleanErrors()
            }

            // After each edit the whole field text goes to the presenter, which decides whether
            // the delete button is enabled.
            override fun afterTextChanged(s: Editable) {
                presenter.onButtonEnabled(findViewById<EditText>(R.id.passDeleteUserEditText).text.toString())
            }
        })
        // Fires on both focus gain and focus loss. The keyboard is hidden only when the activity's
        // focused view is no longer an EditText.
        findViewById<EditText>(R.id.passDeleteUserEditText).setOnFocusChangeListener { view, hasFocus ->
            if (currentFocus !is EditText) {
                hideKeyboard(this)
            }
        }
        findViewById<TextView>(R.id.rememberPassLink).setOnClickListener {
            hideKeyboard(this)
            // Asserts the boolean extra is present; it is read only here.
            presenter.onShowRememberPassword(isUserEducamos!!)
        }
        findViewById<View>(R.id.back).setOnClickListener { presenter.back() }
        findViewById<Button>(R.id.deleteUserBtn).setOnClickListener {
            hideKeyboard(this)
            presenter.deleteUser(findViewById<EditText>(R.id.passDeleteUserEditText).text.toString())
        }
        // Collapse the header and footer while the keyboard is open
        unregisterKeyboard = KeyboardVisibilityEvent.registerEventListener(this) { isOpen ->
            if (isOpen) halfScreen()
            else fullScreen()
        }
    }

    /**
     * Only the two result states do anything: success asks the presenter to finish the flow, and
     * an error maps its message key to text through MessageModel. Input is ignored.
     */
    override fun setState(state: DeleteUserViewState) {
        if (state is DeleteUserViewState.DeleteUSerSuccess) {
            presenter.deleteUserResultBack()
        } else if (state is DeleteUserViewState.DeleteUserError) {
            showError(MessageModel.getMessage(state.messageError, this).message)
        }
    }

    /**
     * oldState is not used; the new state is saved and then rendered.
     */
    override fun transitionFrom(oldState: DeleteUserViewState, newState: DeleteUserViewState) {
        state = newState

        setState(newState)
    }

    /**
     * Shows the message in the error row, hides the progress layout and switches the password
     * field to its error background. cleanErrors undoes all of this except the progress layout.
     */
    private fun showError(message: String) {

        findViewById<TextView>(R.id.messageTextView).text = message
        findViewById<View>(R.id.progressLayout)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_error).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.error1).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.input_layout_password).setBackgroundResource(R.drawable.bg_text_field_error)
    }

    override fun cleanErrors() {
        findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
        findViewById<ImageView>(R.id.error1).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.input_layout_password).setBackgroundResource(R.drawable.bg_text_field)
    }

    override fun enableButton() {
        findViewById<Button>(R.id.deleteUserBtn).isEnabled = true
    }

    override fun disableButton() {
        findViewById<Button>(R.id.deleteUserBtn).isEnabled = false
    }

    /**
     * Wires the module: the interactor and router take this activity as context, the presenter
     * gets both plus the user code, and setView attaches this activity as its view.
     */
    private fun assemblyModule(codUser: String): DeleteUserPresenter {
        val interactor = DeleteUserInteractor(this)
        val router = DeleteUserRouter(this)
        val presenter = DeleteUserPresenter(interactor, router, codUser, this)
        presenter.setView(this)
        return presenter
    }

    /**
     * super is not called, so system back never finishes the activity directly; the presenter
     * decides where to go.
     */
    override fun onBackPressed() {
        presenter.back()
    }

    /**
     * Runs only if the footer is hidden, as it is after halfScreen, so repeated close events do
     * not replay the animation. The guideline returns to 10%. The title slides down from 200 px
     * above, while the illustration and footer slide up from 200 px below, each over 500 ms, and
     * fillAfter keeps their end position.
     */
    private fun fullScreen() {
        if (findViewById<LinearLayout>(R.id.footer).visibility == View.GONE) {
            findViewById<Guideline>(R.id.guideline).setGuidelinePercent(0.1f)
            val translateAnimationUp = TranslateAnimation(0f, 0f, 200f, 0f)
            val translateAnimationdown = TranslateAnimation(0f, 0f, -200f, 0f)
            translateAnimationUp.duration = 500
            translateAnimationUp.fillAfter = true
            translateAnimationdown.duration = 500
            translateAnimationdown.fillAfter = true
            findViewById<TextView>(R.id.titleTextView1).startAnimation(translateAnimationdown)
            findViewById<TextView>(R.id.titleTextView1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.illustrationImageView).startAnimation(translateAnimationUp)
            findViewById<ImageView>(R.id.illustrationImageView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.footer).startAnimation(translateAnimationUp)
            findViewById<LinearLayout>(R.id.footer).visibility = View.VISIBLE
        }
    }

    /**
     * Also clears errors so the error row takes no space. The guideline moves to 0. A
     * zero-duration animation that shifts the views down by the window height starts just before
     * they are set GONE, so they vanish at once instead of sliding.
     */
    private fun halfScreen() {
        cleanErrors()
        findViewById<Guideline>(R.id.guideline).setGuidelinePercent(0f)
        val translateAnimation = TranslateAnimation(
            0f, 0f,
            0f, window.decorView.measuredHeight.toFloat()
        )
        translateAnimation.duration = 0
        findViewById<TextView>(R.id.titleTextView1).startAnimation(translateAnimation)
        findViewById<TextView>(R.id.titleTextView1).visibility = View.GONE
        findViewById<ImageView>(R.id.illustrationImageView).startAnimation(translateAnimation)
        findViewById<ImageView>(R.id.illustrationImageView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.footer).startAnimation(translateAnimation)
        findViewById<LinearLayout>(R.id.footer).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterKeyboard.unregister()
    }

    /**
     * The dialog passes either a URL or a key in url. A value URLUtil accepts as a URL is opened,
     * and anything else goes to the presenter as a dialog action.
     */
    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        if (URLUtil.isValidUrl(url)) {
            presenter.onOpenUrl(url!!)
        } else {
            presenter.onClickDialog(url!!)
        }
    }

    /**
     * Cancel only matters for the generic no-connection message, whose type string arrives in url;
     * in that case it opens the Wi-Fi settings screen.
     */
    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        if (url == MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /**
     * Extra keys the launcher uses to pass the user to this screen.
     */
    class BundleIntents {
        companion object {
            const val CodUser = "CodUser"
            const val NameUser = "NameUser"
            const val MailUser = "MailUser"
            const val RolUser = "RolUser"
        }
    }
}
