/*
 * Shows a dialog where the user types a group key to join a course. onCreateDialog inflates the
 * layout first; onActivityCreated then builds the presenter from the bundle arguments and connects
 * the send, cancel and text-change listeners to it. Each edit hides any shown error and asks the
 * presenter to check the send button again; the presenter turns the button on or off through
 * enableButton and disableButton. Instances must come from BundleIntents.newInstance so that both
 * arguments are present.
 */
package com.dratalor.aprendizaje.modules.joinGroup

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment

import com.google.android.material.textfield.TextInputLayout
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.utils.DpToPxUtils

class JoinGroupFragment : AppCompatDialogFragment(), JoinGroupContract.View {
    private lateinit var customView: View
    private lateinit var presenter: JoinGroupPresenter

    init {
        // Set at construction so that a back press or a touch outside does not cancel the dialog;
        // only the cancel button closes it.
        super.setCancelable(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both arguments are required. A missing key makes the !! throw, so the fragment works
        // only when created through newInstance.
        presenter = assembleModule(arguments!!.get(BundleIntents.CodUser)!!.toString(), arguments!!.get(BundleIntents.IdCourse)!!.toString())
        customView.findViewById<TextView>(R.id.btn_send).setOnClickListener {
            presenter.onSendKeyGroup(customView.findViewById<EditText>(R.id.keyGroupEditText).text.toString())
        }
        customView.findViewById<TextView>(R.id.cancel).setOnClickListener {
           dismiss()
        }
        customView.findViewById<EditText>(R.id.keyGroupEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onButtonEnabled(customView.findViewById<EditText>(R.id.keyGroupEditText).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing on every change hides an earlier showError state as soon as the user
                // edits the key.
                cleanError()
            }

        })

    }

    override fun onCreateDialog( savedInstanceState: Bundle?): Dialog {

        // customView is assigned here, which runs before onActivityCreated, so the listeners set
        // up there can find their views.
        customView = View.inflate(context, R.layout.dialog_group,null)
        val builder = AlertDialog.Builder(context!!)
        return  builder
            .setView(customView)
            .create()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        dialog!!.window?.let { window ->
            val params = window.attributes
            // Sizes are given in dp and converted for the screen density, so the dialog keeps the
            // same 530 by 360 dp size on any screen.
            params.height = DpToPxUtils.dpToPx(360, context!!)
            params.width = DpToPxUtils.dpToPx(530, context!!)
            window.attributes = params
        }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun assembleModule(codUser: String, idCourse: String): JoinGroupPresenter {
        val interactor = JoinGroupInteractor(context!!)
        // The host context is cast to AppCompatActivity, so attaching this dialog to any other
        // kind of host throws ClassCastException.
        val presenter = JoinGroupPresenter(interactor,codUser,idCourse,context as AppCompatActivity)
        val view: JoinGroupContract.View = this
        presenter.view = view
        return presenter
    }

    override fun disableButton() {
        customView.findViewById<TextView>(R.id.btn_send).isEnabled = false
    }

    override fun enableButton() {
        customView.findViewById<TextView>(R.id.btn_send).isEnabled = true
    }

    fun cleanError(){
        customView.findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
        customView.findViewById<TextInputLayout>(R.id.input_layout_key_group).setBackgroundResource(R.drawable.bg_text_field)

    }

    override fun showError(errorMessage: String) {
        customView.findViewById<LinearLayout>(R.id.ll_error).visibility = View.VISIBLE
        customView.findViewById<TextView>(R.id.error_message).text = errorMessage
        customView.findViewById<TextInputLayout>(R.id.input_layout_key_group).setBackgroundResource(R.drawable.bg_text_field_error)
    }

    class BundleIntents{
        companion object{
            /**
             * The same keys store the arguments in newInstance and read them back in
             * onActivityCreated.
             */
            const val CodUser = "codUser"
            const val IdCourse = "idCourse"
            fun newInstance(
                codUser: String,
                idCourse:String
            ): JoinGroupFragment {
                val joinGroupFragment = JoinGroupFragment()
                val arguments = Bundle()
                arguments.apply {
                    putString(CodUser, codUser)
                    putString(IdCourse,idCourse)
                }
                joinGroupFragment.arguments = arguments
                return joinGroupFragment
            }
        }
    }


}
