/*
 * Runs the screen where the user types a school code to get a password reminder, and sends each
 * text change and send click to a presenter. The presenter is built by assembleModule and calls
 * back through the View methods below to enable or disable the send button and reset the field
 * background. Dialog buttons depend on the message: OK opens the dialog's url through the
 * presenter, and Cancel on the no-connection message opens Wi-Fi settings. A keyboard listener is
 * registered in onCreate and released in onDestroy.
 */
package com.dratalor.aprendizaje.modules.rememberPassword

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.EditText
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.utils.CustomDialog
import kotlinx.android.synthetic.main.activity_remember_pass.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class RememberPasswordActivity : BaseActivity(), CustomDialog.OnDialogFragmentClickListener,
    RememberPasswordContract.View {
    private lateinit var presenter: RememberPasswordPresenter
    private lateinit var unregisterKeyboard: Unregistrar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remember_pass)
        // The presenter must exist before the listeners below can fire, because every one of them
        // calls it through this lateinit field.
        presenter = assembleModule()
        back.setOnClickListener {
            super.onBackPressed()
        }
        btn_send_cod_school.setOnClickListener {
            hideKeyboard(this)
            presenter.onSendCodSchool(codSchoolEditText.text.toString())
        }
        codSchoolEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field rather than s and lets the interactor decide the button state,
                // so an empty field disables the send button.
                presenter.onButtonEnabled(codSchoolEditText.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke removes any error background, so a flagged field looks normal
                // again as soon as it is edited.
                cleanErrors()
            }
        })
        codSchoolEditText.setOnFocusChangeListener { v, hasFocus ->
            if (currentFocus !is EditText) {
                hideKeyboard(this)
            }
        }
        btn_help_close.setOnClickListener {
            help_codSchool.visibility = View.GONE
        }
        img_help_codSchool.setOnClickListener {
            help_codSchool.visibility = View.VISIBLE
        }
        // Hide the footer while the soft keyboard is shown and bring it back when it closes
        unregisterKeyboard =
            KeyboardVisibilityEvent.registerEventListener(this) { isOpen ->
                if (isOpen) {
                    halfScreen()
                } else {
                    fullScreen()
                }

            }
    }

    private fun fullScreen() {

        // Runs only while the footer is hidden, so repeated keyboard-closed events do not replay
        // the slide.
        if (footerRemember.visibility == View.GONE) {
            // Moves the footer from 200 pixels below its place back up over 500 ms, and fillAfter
            // keeps it at the end position.
            val anim: TranslateAnimation = TranslateAnimation(0f, 0f, 200f, 0f)
            val anim2: TranslateAnimation = TranslateAnimation(0f, 0f, -200f, 0f)
            anim.duration = 500
            anim.fillAfter = true
            anim2.duration = 500
            anim2.fillAfter = true
            footerRemember.startAnimation(anim)
            footerRemember.visibility = View.VISIBLE
        }
    }

    private fun halfScreen() {
        cleanErrors()
        val anim: TranslateAnimation =
            TranslateAnimation(0f, 0f, 0f, this.window.decorView.measuredHeight.toFloat())
        anim.duration = 0;
        footerRemember.startAnimation(anim)
        footerRemember.visibility = View.GONE
    }

    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        // Any dialog other than the no-connection one treats url as the link to open, and url!!
        // throws if that dialog has no url.
        if (url != MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            presenter.onSuccess(url!!)
        }
    }

    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        if (url == MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        }
    }

    override fun assembleModule(): RememberPasswordPresenter {
        val interactor =
            RememberPasswordInteractor(this)
        val router = RememberPasswordRouter()
        val presenter =
            RememberPasswordPresenter(
                interactor,
                router, this
            )
        // The constructor has already made the presenter the interactor's output, so after this
        // call both directions of the chain are connected.
        presenter.setView(this)
        return presenter
    }

    override fun cleanErrors() {
        input_layout_cod_school.setBackgroundResource(R.drawable.bg_text_field)
    }

    override fun disableButton() {
        btn_send_cod_school.isEnabled = false
    }

    override fun enableButton() {
        btn_send_cod_school.isEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both onCreate and onDestroy use this field, so onCreate must have run or this lateinit
        // access throws.
        unregisterKeyboard.unregister()
    }

}
