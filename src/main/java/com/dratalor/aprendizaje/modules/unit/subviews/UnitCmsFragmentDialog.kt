/*
 * Shows a title-less, non-cancelable dialog holding a WebView that loads the path given in the
 * arguments, with a back control that dismisses it. On start it hands the WebView to the hosting
 * UnitActivity through sendWebView and then loads the path. It loads the same path again on a
 * configuration change. The host activity must be a UnitActivity, because onStart casts to it.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.unit.UnitActivity

/**
* BundleIntents
* one constants for each bundle parameter, these constants must be used to save or retrieve parameters
* one fun for instance with all params for this fragment
 **/

class UnitCmsFragmentDialog : DialogFragment() {

    private lateinit var mView: View

    /**
     * Mapping params
     */
    class BundleIntents {

        companion object {
            const val Path = "Path"

            /**
             * Stores the path under the Path key, which onStart and onConfigurationChanged read
             * back.
             */
            fun newInstance(path: String) = UnitCmsFragmentDialog().apply {
                arguments = Bundle().apply {
                    putString(Path, path)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mView = View.inflate(context, R.layout.fragment_unit_interactivo, null)

        val mDialog = Dialog(context!!, android.R.style.Theme_Light)
        // requestWindowFeature has to be called before setContentView, so the order of these calls
        // matters.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses do not close the dialog, so the backInteractivoWebView control is the only
        // way to dismiss it.
        mDialog.setCancelable(false)
        mDialog.setContentView(mView)

        mView.findViewById<View>(R.id.backInteractivoWebView).setOnClickListener { dismiss() }
        return mDialog
    }


    override fun onStart() {
        super.onStart()
        // The cast throws if the host is not a UnitActivity. The WebView is handed over before
        // loadUrl starts the page.
        val path = arguments!!.getString(BundleIntents.Path)!!
        (activity as UnitActivity).sendWebView(mView.findViewById<WebView>(R.id.interactivoWebView), true)

        mView.findViewById<WebView>(R.id.interactivoWebView).apply {
            loadUrl(path)
        }
    }

    /**
     * Calls loadUrl again, so the page restarts from the path.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);
        val path = arguments!!.getString(BundleIntents.Path)!!
        mView.findViewById<WebView>(R.id.interactivoWebView).apply {
            loadUrl(path)
        }
    }

    companion object {
        fun newInstance(): UnitCmsFragmentDialog {
            return UnitCmsFragmentDialog()
        }
    }
}
