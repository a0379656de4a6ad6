/*
 * Runs the login screen. It reads two flags from the launching intent, wires the fields, checkbox
 * and buttons, and hands the typed user, password and school code to the presenter. Every edit and
 * every checkbox change asks the presenter to re-evaluate the enter button, and the presenter
 * answers through the View callbacks below. loginModeEducamos is the shared switch that decides
 * whether the school-code field is part of the form. A keyboard listener collapses the title,
 * illustration and footer while the keyboard is open and restores them when it closes, and
 * onDestroy unregisters that listener.
 */
package com.dratalor.aprendizaje.modules.login

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.TranslateAnimation
import android.webkit.URLUtil
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.utils.CustomDialog

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

/**
 * Acts as the presenter's view and as the click listener for CustomDialog buttons, so dialog
 * results come back through onOkClicked and onCancelClicked.
 */
class LoginActivity : BaseActivity(), CustomDialog.OnDialogFragmentClickListener,
    LoginContract.View {

    /**
     * Keys for the launching intent's extras. onCreate reads only FirstLogin and IsLoginEducamos.
     */
    class BundleIntents {
        companion object {
            const val User = "User"
            const val Pass = "Pass"
            const val FirstLogin = "FirstLogin"
            const val IsLoginEducamos = "IsLoginEducamos"
        }
    }

    /**
     * True while the school-code field is shown. Only showOptionEducamos sets it, and every
     * presenter call passes it along.
     */
    var loginModeEducamos: Boolean = false
    /**
     * Fixed at creation from the intent. When it is true, onBackPressed closes the screen instead
     * of leaving school-code mode.
     */
    private var isLoginEducamos = false

    /**
     * Assigned at the end of onCreate; onDestroy relies on that assignment having happened.
     */
    private lateinit var unregisterKeyboard: Unregistrar
    /**
     * Records the last state given to transitionFrom.
     */
    private var state: LoginViewState = LoginViewState.Input

    lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Must come before the branch below, because showOptionEducamos calls
        // presenter.onButtonEnabled.
        presenter = assembleModule()

        // The !! throws if the activity is started with no extras at all, while getBoolean gives
        // false for a key that is missing.
        val isNewLogin = intent.extras!!.getBoolean(BundleIntents.FirstLogin)
        isLoginEducamos = intent.extras!!.getBoolean(BundleIntents.IsLoginEducamos)

        // The order matters: the Educamos flag wins over FirstLogin. A first login keeps the
        // layout's title, and any other launch gets the second title text.
        when {
            isLoginEducamos ->
                showOptionEducamos(true)
            isNewLogin -> {
            }
            isNewLogin -> {
            }
            else -> {
                titleTextView1.text = getString(R.string.login_text_title_2)
            }
        }

        enterLoginButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The keyboard is hidden and the header restored first. The field values are then
                // read on the main thread after a 10 ms delay, because GlobalScope.launch starts
                // off the main thread.
                hideKeyboard(this@LoginActivity)

                fullScreen()
                GlobalScope.launch {
                    delay(10)
                    withContext(Dispatchers.Main) {
                        val user = userEditText.text.toString()
                        val pass = passwordEditText.text.toString()
                        val codSchool = codSchoolEditText.text.toString()
                        presenter.loginAction(
                            user,
                            pass,
                            codSchool,
                            loginModeEducamos,
                            this@LoginActivity.applicationContext
                        )
                    }
                }
            }
        })

        enterLoginEducamos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showOptionEducamos(true)
            }
        })

        rememberPassLink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                hideKeyboard(this@LoginActivity)
                // The presenter chooses what to show from the current mode.
                presenter.onShowRememberPassword(loginModeEducamos)
            }
        })

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        btn_help_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                help_codSchool.visibility = View.GONE
            }
        })

        // Re-evaluates the enter button with the new checked value, since the text watchers only
        // read cb_termsOfUse.isChecked.
        cb_termsOfUse.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                val user = userEditText.text.toString()
                val pass = passwordEditText.text.toString()
                val codSchool = codSchoolEditText.text.toString()
                presenter.onButtonEnabled(user, pass, codSchool, loginModeEducamos, isChecked)
            }
        })

        img_help_codSchool.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                help_codSchool.visibility = View.VISIBLE
            }
        })

        // The same watcher is used for all three fields. Each keystroke clears the error styling,
        // then the presenter re-checks all three values plus the checkbox. setText("") in
        // showOptionEducamos fires it too.
        codSchoolEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val user = userEditText.text.toString()
                val pass = passwordEditText.text.toString()
                val codSchool = codSchoolEditText.text.toString()
                presenter.onButtonEnabled(
                    user,
                    pass,
                    codSchool,
                    loginModeEducamos,
                    cb_termsOfUse.isChecked
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cleanErrors()
            }
        })

        userEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val user = userEditText.text.toString()
                val pass = passwordEditText.text.toString()
                val codSchool = codSchoolEditText.text.toString()
                presenter.onButtonEnabled(
                    user,
                    pass,
                    codSchool,
                    loginModeEducamos,
                    cb_termsOfUse.isChecked
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cleanErrors()
            }
        })
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val user = userEditText.text.toString()
                val pass = passwordEditText.text.toString()
                val codSchool = codSchoolEditText.text.toString()
                presenter.onButtonEnabled(
                    user,
                    pass,
                    codSchool,
                    loginModeEducamos,
                    cb_termsOfUse.isChecked
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cleanErrors()
            }
        })

        // The keyboard is hidden only when focus has left every EditText, so moving between fields
        // keeps it open. A null currentFocus also hides it.
        userEditText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (currentFocus !is EditText) {
                    hideKeyboard(this@LoginActivity)
                }
            }
        })

        passwordEditText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (currentFocus !is EditText) {
                    hideKeyboard(this@LoginActivity)
                }
            }
        })

        configTermsOfUse()
        // When the keyboard opens the screen switches to halfScreen, and when it closes fullScreen
        // restores the header.
        unregisterKeyboard = KeyboardVisibilityEvent.registerEventListener(this,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    if (isOpen) {
                        halfScreen()
                    } else {
                        fullScreen()
                    }
                }
            })
    }

    /**
     * progressLayout is hidden again only in the LoginError branch of setState.
     */
    override fun showLoading() {
        progressLayout.visibility = View.VISIBLE
    }

    override fun showOptionEducamos(visibility: Boolean) {

        // Clears focus so no field keeps a caret or the keyboard after the form changes.
        window.decorView.clearFocus()

        // The mode is set before the fields are cleared, so the watchers fired by setText already
        // report the new mode to the presenter.
        loginModeEducamos = visibility

        userEditText.setText("")
        passwordEditText.setText("")
        codSchoolEditText.setText("")

        help_codSchool.visibility = View.GONE

        if (visibility) {
            titleTextView1.text = getString(R.string.login_educamos_title)
            input_layout_cod_school.visibility = View.VISIBLE
            enterLoginEducamos.visibility = View.GONE
            textView_separator.visibility = View.GONE
        } else {
            titleTextView1.text = getString(R.string.login_text_title_1)
            input_layout_cod_school.visibility = View.GONE
            enterLoginEducamos.visibility = View.VISIBLE
            textView_separator.visibility = View.VISIBLE
        }
        // All fields are empty at this point, so the button state is evaluated for a blank form in
        // the new mode.
        presenter.onButtonEnabled(
            userEditText.text.toString(),
            passwordEditText.text.toString(),
            codSchoolEditText.text.toString(),
            loginModeEducamos,
            cb_termsOfUse.isChecked
        )
    }

    /**
     * oldState is not used; only the new state is stored and rendered.
     */
    override fun transitionFrom(oldState: LoginViewState, newState: LoginViewState) {
        state = newState
        setState(newState)
    }

    /**
     * Only LoginError changes the screen. The two code errors show a message through the
     * presenter, the no-connection type uses onShowErrorInternet, and every other type becomes an
     * inline error. The loading overlay is hidden in all four cases.
     */
    override fun setState(state: LoginViewState) = when (state) {
        LoginViewState.Input -> {

        }
        is LoginViewState.LoginError -> {
            if (state.messageError == MessageType.LOGIN_ERROR_UCODE_13 || state.messageError == MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS) {
                presenter.onShowMessage(MessageModel.getMessage(state.messageError, this))
            } else if (state.messageError == MessageType.WITHOUT_CONEXION_GENERIC) {
                presenter.onShowErrorInternet(this)
            } else {
                showError(MessageModel.getMessage(state.messageError, this).message)
            }
            progressLayout.visibility = View.GONE
        }
        else -> {
        }
    }

    /**
     * The parameter holds the resolved message text, not a resource id. In school-code mode that
     * field is outlined in red; otherwise the error1 and error2 markers appear. Both paths mark
     * the user and password fields.
     */
    private fun showError(messageStringId: String) {
        if (loginModeEducamos) {
            input_layout_cod_school.setBackgroundResource(R.drawable.bg_text_field_error)
        } else {
            error1.visibility = View.VISIBLE
            error2.visibility = View.VISIBLE
        }

        messageTextView.text = messageStringId
        ll_error.visibility = View.VISIBLE
        input_layout_user.setBackgroundResource(R.drawable.bg_text_field_error)
        input_layout_password.setBackgroundResource(R.drawable.bg_text_field_error)
    }

    /**
     * Resets everything showError can set, including the school-code field whatever the mode, so
     * it is harmless to call on every keystroke.
     */
    override fun cleanErrors() {
        ll_error.visibility = View.GONE
        error1.visibility = View.GONE
        error2.visibility = View.GONE
        input_layout_user.setBackgroundResource(R.drawable.bg_text_field)
        input_layout_password.setBackgroundResource(R.drawable.bg_text_field)
        input_layout_cod_school.setBackgroundResource(R.drawable.bg_text_field)
    }

    override fun enableButton() {
        enterLoginButton.isEnabled = true
    }

    override fun disableButton() {
        enterLoginButton.isEnabled = false
    }

    /**
     * In school-code mode reached through the button (not from the intent), back returns to the
     * normal form instead of finishing. presenter.onBack runs in both cases, after
     * super.onBackPressed.
     */
    override fun onBackPressed() {
        hideKeyboard(this)
        if (loginModeEducamos && !isLoginEducamos) {
            showOptionEducamos(false)
        } else {
            super.onBackPressed()
        }
        presenter.onBack()
    }

    /**
     * The footer check makes this a no-op when the header is already shown, so a click plus a
     * keyboard-close do not replay the animation. Over 500 ms the title slides down from 200 px
     * above its place, while the illustration and footer rise from 200 px below.
     */
    fun fullScreen() {
        if (footer.visibility == View.GONE) {
            guideline.setGuidelinePercent(0.05f)
            var translateAnimationIn =
                TranslateAnimation(0f, 0f, 200f, 0f) // va desde abajo hacia arriba
            var translateAnimationOut =
                TranslateAnimation(0f, 0f, -200f, 0f) // va desde arriba hacia abajo

            translateAnimationIn.duration = 500 // velocidad de animación en milisegundos
            translateAnimationIn.fillAfter = true

            translateAnimationOut.duration = 500 // velocidad de animación en milisegundos
            translateAnimationOut.fillAfter = true

            titleTextView1.startAnimation(translateAnimationOut)
            titleTextView1.visibility = View.VISIBLE

            illustrationImageView.startAnimation(translateAnimationIn)
            illustrationImageView.visibility = View.VISIBLE

            footer.startAnimation(translateAnimationIn)
            footer.visibility = View.VISIBLE
        }
    }

    /**
     * Not guarded, so it runs each time the keyboard opens. The guideline moves to the top, and
     * the zero-duration translate by the decor view's height is applied before the views become
     * GONE.
     */
    private fun halfScreen() {
        cleanErrors()
        guideline.setGuidelinePercent(0f)
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            0f,
            window.decorView.measuredHeight.toFloat()
        ) // va hacia abajo
        translateAnimation.duration = 0 // velocidad de animación en milisegundos

        titleTextView1.startAnimation(translateAnimation)
        titleTextView1.visibility = View.GONE
        illustrationImageView.startAnimation(translateAnimation)
        illustrationImageView.visibility = View.GONE
        footer.startAnimation(translateAnimation)
        footer.visibility = View.GONE
    }

    private fun configTermsOfUse() {
        // Builds text1 followed by text2 and makes only text2 clickable. For example, with a
        // 10-character text1 and an 8-character text2, the span covers indices 10 to 18.
        val stringBuilder = SpannableStringBuilder()

        val text1 = getString(R.string.login_agree_terms_privacy1)
        stringBuilder.append(text1)
        val text2 = getString(R.string.login_agree_terms_privacy2)
        stringBuilder.append(text2)

        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onOpenUrl(getString(R.string.url_privacy_politics))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.colorPrimaryDark)
                ds.isUnderlineText = false
            }
        }, stringBuilder.length - text2.length, stringBuilder.length, 0)

        // LinkMovementMethod is what delivers taps on the span to ClickableSpan.onClick.
        termsOfUse.movementMethod = LinkMovementMethod.getInstance()
        termsOfUse.setText(stringBuilder, TextView.BufferType.SPANNABLE)
    }


    private fun assembleModule() =
        LoginRouter(this).assembleModule()


    override fun onDestroy() {
        super.onDestroy()
        unregisterKeyboard.unregister()
    }

    /**
     * The dialog's url argument holds either a real URL or a MessageType identifier. The URL check
     * runs first, and url!! is reached only after URLUtil.isValidUrl has accepted it, which null
     * never passes. The two code errors switch to school-code mode, and the linked-account type
     * opens the product collection.
     */
    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        if (URLUtil.isValidUrl(url)) {
            presenter.onOpenUrl(url!!)
        } else if (url == MessageType.LOGIN_ERROR_UCODE_13.messageType || url == MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS.messageType) {
            showOptionEducamos(true)
        } else if (url == MessageType.LOGIN_VINCULADO_EDUCAMOS.messageType) {
            presenter.onShowProductCollection()
        }
    }

    /**
     * Only the no-connection dialog reacts to cancel, by opening the system Wi-Fi settings.
     */
    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        if (url == MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS);
            this@LoginActivity.startActivity(intent)
        }
    }
}
