/*
 * Shows the confirmation step for a found license, using the arguments "fechaValida", "titulo" and
 * "urlPortada" for the date, title and cover image. The main button follows the terms checkbox.
 * Pressing it clears any error and calls addLicense on the parent CheckLicenseDialog, while the
 * other button calls backFragment. showError and cleanErrors switch between the main layout and
 * the error layout, and the parent's replies drive them.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.utils.DateUtils
import com.dratalor.aprendizaje.utils.LanguageHelper

class CheckLicenseConfirmLicense : Fragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Inflate the layout for this fragment
    val view = inflater.inflate(R.layout.dialog_check_license3, container, false)

    val dateText = view.findViewById<TextView>(R.id.tv_date)
    val date = String.format(
      getString(R.string.check_license_dialog3_date),
        DateUtils.toSimpleString(arguments!!.getString("fechaValida")!!)
    )
    dateText.text = date

    val titleText = view.findViewById<TextView>(R.id.titleTextView)
    titleText.text =
        LanguageHelper.getTitle(arguments!!.getString("titulo")!!, context!!)

    val termsOfUse = view.findViewById<CheckBox>(R.id.cb_termsOfUse)
    termsOfUse.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
      override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // The button's enabled state follows the checkbox on every change.
        view.findViewById<Button>(R.id.btn).isEnabled = checked
      }

    })

    view.findViewById<Button>(R.id.btn).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // The main layout is restored first, so a new failure from addLicense can show its own
        // error.
        cleanErrors()
        val dialog = parentFragment as CheckLicenseDialog?
        dialog?.addLicense()
      }
    })

    view.findViewById<Button>(R.id.btn_activate).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val dialog = parentFragment as CheckLicenseDialog?
        dialog?.backFragment()
      }
    })

    // If "urlPortada" is missing or the load fails, the image shows the black color given to
    // error.
    Glide.with(context!!).load(arguments!!.getString("urlPortada"))
      .error(R.color.black)
      .into(view.findViewById<ImageView>(R.id.productImageView))

    view.findViewById<ImageView>(R.id.iv_menu).visibility = View.GONE

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // configTermsOfUse needs the view returned by onCreateView, so it runs here once that view
    // exists.
    configTermsOfUse(view)
  }

  private fun configTermsOfUse(view: View){
    val spannableString = SpannableStringBuilder()

    val aceptar = getString(R.string.check_license_dialog3_conditions1)
    spannableString.append(aceptar)

    val conditions = getString(R.string.check_license_dialog3_conditions2)
    spannableString.append(conditions)

    // Only the conditions text opens the terms of use
    val clickableSpan: ClickableSpan = object : ClickableSpan() {

      override fun onClick(widget: View) {
        val dialog = parentFragment as CheckLicenseDialog?
        dialog?.openUrl(getString(R.string.url_use_conditions_products))
      }

    }
    // The span covers only the appended conditions text. For example, with a first string of 10
    // chars and conditions of 20, the length is 30 and the span runs from 10 to 30.
    spannableString.setSpan(clickableSpan, spannableString.length - conditions.length,
      spannableString.length, 0)

    val cgu = view.findViewById<TextView>(R.id.tv_termsOfUse)
    // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so the
    // link would not open.
    cgu!!.movementMethod = LinkMovementMethod.getInstance()
    view.findViewById<TextView>(R.id.tv_termsOfUse)!!.setText(spannableString, TextView.BufferType.SPANNABLE)
  }

  fun showError(message : String) {
    // view!! throws if called before the view is created or after it is destroyed; cleanErrors has
    // the same requirement.
    val view = this.view
    view!!.findViewById<ConstraintLayout>(R.id.activity_main)!!.visibility = View.GONE
    view.findViewById<ConstraintLayout>(R.id.view_error)!!.visibility = View.VISIBLE
    view.findViewById<TextView>(R.id.tv_error)!!.text = message
  }

  fun cleanErrors() {
    val view = this.view
    view!!.findViewById<ConstraintLayout>(R.id.activity_main)!!.visibility = View.VISIBLE
    view.findViewById<ConstraintLayout>(R.id.view_error)!!.visibility = View.GONE
  }
}
