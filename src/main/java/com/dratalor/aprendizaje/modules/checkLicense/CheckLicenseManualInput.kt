/*
 * A fragment where the user types a license code by hand and sends it to its parent
 * CheckLicenseDialog. As the user types, each change goes to the parent's changeText, the text is
 * made uppercase, and dashes are added or removed after 5 and 11 characters. The check button
 * hides the keyboard and passes the code to acceptLicense. showError, cleanErrors and enableButton
 * switch between the error text, the check button and the clean button. A keyboard-visibility
 * listener moves the bottom guideline while the keyboard is open, and onDestroy unregisters it.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.base.BaseFragment

import java.util.Locale

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class CheckLicenseManualInput : BaseFragment() {

    /**
     * Assigned in onViewCreated; onDestroy checks isInitialized because the fragment can be
     * destroyed before a view was ever created.
     */
    private lateinit var unregisterKeyboard: Unregistrar

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_check_license2, container, false)

        view.findViewById<Button>(R.id.checkCode).setOnClickListener {
            hideKeyboard(view)
            // Setting the guideline to 1.0 gives the layout its full height back, since the
            // keyboard is now closed.
            requireView().findViewById<Guideline>(R.id.guidelineBottom).setGuidelinePercent(1.0f)
            (parentFragment as CheckLicenseDialog?)?.acceptLicense(view.findViewById<EditText>(R.id.et_license_code).text.toString(), true)
        }

        // After clearing the field, cleanErrors shows the check button again but leaves it
        // disabled until the text validates.
        view.findViewById<Button>(R.id.btn_clean).setOnClickListener {
            view.findViewById<EditText>(R.id.et_license_code).setText("")
            cleanErrors()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<EditText>(R.id.et_license_code).addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged( s: CharSequence?, start: Int, count: Int, after: Int ) {
            }

            // s is asserted non-null when it is passed on. The setText call below triggers this
            // callback again. That nested call replaces the whole text with a string of the same
            // length, so count equals before and the recursion stops. Example: typing "c" after
            // "AB" gives before=0 and count=1, so the text is rewritten as "ABC". The nested call
            // then has before=3 and count=3, so nothing more happens.
            override fun onTextChanged( s: CharSequence?, start: Int, before: Int, count: Int ) {
                (parentFragment as CheckLicenseDialog?)?.changeText(s!!)

                val length = s?.length

                if (count != before) {
                    view.findViewById<EditText>(R.id.et_license_code)
                        .setText(view.findViewById<EditText>(R.id.et_license_code)
                            .text.toString().uppercase(Locale.getDefault()))
                    view.findViewById<EditText>(R.id.et_license_code).setSelection(
                        view.findViewById<EditText>(R.id.et_license_code).length()
                    )
                }
                // Insert or remove the separator dash at positions 5 and 11
                if (length != null && length == 0) {
                } else if (length == 5 || length == 11) {
                    // length was read before the rewrite above. Example: backspacing the dash off
                    // "ABCDE-" leaves 5 characters with count < before, so the "E" is also
                    // dropped, giving "ABCD".
                    if (count > before){
                        view.findViewById<EditText>(R.id.et_license_code).text.append('-')
                    } else if (count < before){
                        view.findViewById<EditText>(R.id.et_license_code)
                            .setText(
                                view.findViewById<EditText>(R.id.et_license_code)
                                    .text.dropLast(1)
                            )
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // The keyboard is hidden only when the activity's focused view is not an EditText, so
        // moving between fields keeps it open.
        view.findViewById<EditText>(R.id.et_license_code).setOnFocusChangeListener { _, _ ->
            if (activity != null) {
                if (activity?.currentFocus !is EditText) {
                    hideKeyboard(view)
                    requireView().findViewById<Guideline>(R.id.guidelineBottom).setGuidelinePercent(1.0f)
                }
            }
        }
        // The listener is registered on the activity and stays active until onDestroy. Any
        // NullPointerException, such as a missing guideline, is swallowed and the layout is left
        // as it was.
        unregisterKeyboard = KeyboardVisibilityEvent.registerEventListener(activity) {
            try {
                if (it && view!!.findViewById<Guideline?>(R.id.guidelineBottom) != null) {
                    view!!.findViewById<Guideline>(R.id.guidelineBottom).setGuidelinePercent(0.5f)
                } else {
                    view!!.findViewById<Guideline>(R.id.guidelineBottom).setGuidelinePercent(1.0f)
                }
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * Does nothing without a view; otherwise it shows the message and swaps the check button for
     * the clean button.
     */
    fun showError(message: String) {
        if (view == null) return

        requireView().findViewById<TextView>(R.id.tv_error).text = message
        requireView().findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.checkCode).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_clean).visibility = View.VISIBLE
    }

    /**
     * The presenter calls this whenever the text fails validation, which is why it also disables
     * the check button.
     */
    fun cleanErrors(){
        if (view == null) return

        requireView().findViewById<TextView>(R.id.tv_error).visibility = View.GONE
        requireView().findViewById<Button>(R.id.checkCode).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_clean).visibility = View.GONE
        requireView().findViewById<Button>(R.id.checkCode).isEnabled = false
    }

    /**
     * Must be called while the view exists, because requireView throws otherwise.
     */
    fun enableButton(){
        requireView().findViewById<Button>(R.id.checkCode).isEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()

        if (this::unregisterKeyboard.isInitialized) {
            unregisterKeyboard.unregister()
        }
    }
}
