/*
 * Shows a non-cancelable dialog fragment whose content comes entirely from the arguments that
 * newInstance packs. onCreateDialog reads those arguments to fill an image, a title, a subtitle
 * and one or two buttons. It wires btn1 to onCancelClicked and btn2 to onOkClicked on the hosting
 * activity, passing the stored url to each before dismissing. onResume then sizes the window to
 * 433 by 473 dp. Creating the fragment without newInstance leaves arguments null, and the !! reads
 * then crash.
 */
package com.dratalor.aprendizaje.utils

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.dratalor.aprendizaje.R

class CustomDialog : BaseDialogFragment<CustomDialog.OnDialogFragmentClickListener>(){
    private lateinit var customView: View

    class BundleIntents {
        companion object {
            const val imgResource = "imgResource"
            const val title = "title"
            const val subtitle = "subtitle"
            const val btn1 = "btn1"
            const val btn2 = "btn2"
            const val url = "url"
            const val option = "option"

            fun newInstance(
                imgResource: Int,
                title: String,
                subtitle: String,
                url: String?,
                option: Int,
                btn1: String?,
                btn2: String?): CustomDialog {
                val args = Bundle()
                val fragment = CustomDialog().apply {
                    // The arguments point at the same Bundle that the following puts fill, so
                    // assigning it before filling still delivers every value.
                    arguments = args
                    args.run {
                        putString(
                            BundleIntents.title,
                            title
                        )
                        putString(
                            BundleIntents.subtitle,
                            subtitle
                        )
                        putInt(
                            BundleIntents.imgResource,
                            imgResource
                        )
                        putString(
                            BundleIntents.url,
                            url
                        )
                        putInt(
                            BundleIntents.option,
                            option
                        )
                        putString(
                            BundleIntents.btn1,
                            btn1
                        )
                        putString(
                            BundleIntents.btn2,
                            btn2
                        )
                    }
                }

                return fragment
            }
        }
    }

    init {
        // With cancelable off, back presses and outside touches do not close the dialog, so only
        // the two buttons dismiss it.
        this.isCancelable = false
    }

    interface OnDialogFragmentClickListener {
        fun onCancelClicked(dialog: CustomDialog?, url: String?)
        fun onOkClicked(dialog: CustomDialog?, url: String?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        customView = View.inflate(context, R.layout.dialog_custom, null)

        // An id of 0 hides the image instead of setting it, and getInt also returns 0 when the key
        // is absent.
        when (arguments!!.getInt(BundleIntents.imgResource) == 0){
            true -> customView.findViewById<ImageView>(R.id.imageErrorToast).visibility = View.GONE
            else -> customView.findViewById<ImageView>(R.id.imageErrorToast).setImageResource(arguments!!.getInt(BundleIntents.imgResource))
        }

        customView.findViewById<TextView>(R.id.messageTitle).text = arguments!!.getString(BundleIntents.title)
        customView.findViewById<TextView>(R.id.messageSubtitle).text = arguments!!.getString(BundleIntents.subtitle)

        // Option 1 shows only btn2 with the btn2 label and option 2 shows only btn1. Any other
        // value, for example 0, labels and shows both.
        when(arguments!!.getInt(BundleIntents.option)){

            1 -> {customView.findViewById<Button>(R.id.btn1).visibility = View.GONE
                customView.findViewById<Button>(R.id.btn2).text = arguments!!.getString(BundleIntents.btn2)
            }

            2 -> {customView.findViewById<Button>(R.id.btn2).visibility = View.GONE
                customView.findViewById<Button>(R.id.btn1).text = arguments!!.getString(BundleIntents.btn1)
            }
            else -> {customView.findViewById<Button>(R.id.btn1).text = arguments!!.getString(BundleIntents.btn1)
                customView.findViewById<Button>(R.id.btn2).text = arguments!!.getString(BundleIntents.btn2)
            }
        }

        // The host activity must implement OnDialogFragmentClickListener or this cast throws, and
        // the listener runs before dismiss.
        customView.findViewById<Button>(R.id.btn1).setOnClickListener {
            (activityInstance!! as OnDialogFragmentClickListener).onCancelClicked(this, arguments!!.getString(BundleIntents.url))
            dismiss()
        }

        customView.findViewById<Button>(R.id.btn2).setOnClickListener {
            (activityInstance!! as OnDialogFragmentClickListener).onOkClicked(this, arguments!!.getString(BundleIntents.url))
            dismiss()
        }

        // Needs an attached fragment, since context!! throws otherwise.
        return AlertDialog.Builder(context!!)
            .setView(customView)
            .create()
    }

    override fun onResume() {
        super.onResume()
        // The size is applied each time the fragment resumes, and a null window skips it.
        this.dialog!!.window?.let {
            val params = it.attributes
            params.width = DpToPxUtils.dpToPx(433, context!!)
            params.height = DpToPxUtils.dpToPx(473, context!!)
            it.attributes = params
        }
    }
}
