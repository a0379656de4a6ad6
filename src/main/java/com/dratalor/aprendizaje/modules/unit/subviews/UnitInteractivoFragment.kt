/*
 * Shows a full-screen, untitled dialog whose only content is a WebView that loads the path stored
 * in the fragment arguments, with a back control that dismisses it. The dialog view is built in
 * onCreateDialog, and onStart then configures the WebView and loads the path. If the host activity
 * is a UnitActivity, it configures the WebView; otherwise the fragment applies its own settings. A
 * configuration change reloads the same path.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.unit.UnitActivity

class UnitInteractivoFragment: DialogFragment(){

    private lateinit var mView: View

    /**
     * Holds the argument key and the factory that stores the path under it; onStart and
     * onConfigurationChanged read the path back with the same key, and both use !! on it, so the
     * path must be present.
     */
    class BundleIntents {
        companion object {
            const val Path = "Path"

            fun newInstance(path: String): UnitInteractivoFragment {
                val fragment = UnitInteractivoFragment()
                val args = Bundle()

                args.putString(Path, path)
                fragment.arguments = args
                return fragment
            }
        }
    }

    companion object {
        fun newInstance(): UnitInteractivoFragment {
            return UnitInteractivoFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // mView is lateinit and is used by onStart and onConfigurationChanged, so this inflation
        // must happen before either of them runs.
        mView = View.inflate(context, R.layout.fragment_unit_interactivo, null)

        val builder = Dialog(context!!,android.R.style.Theme_Light)

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog is marked not cancelable; the back view below calls dismiss() to close it.
        builder.setCancelable(false)
        builder.setContentView(mView)

        mView.findViewById<View>(R.id.backInteractivoWebView).setOnClickListener {
            dismiss()
        }

        return builder
    }

    override fun onStart() {
        super.onStart()

        val path = arguments?.getString(BundleIntents.Path)!!

        // The host activity gets the WebView to configure. If the host is not a UnitActivity, the
        // cast throws ClassCastException and the catch block configures it here instead.
        try {
            (activity as UnitActivity).sendWebView(mView.findViewById(R.id.interactivoWebView), false);
        }catch (e: ClassCastException){
            // This fallback sets the smallest initial scale, zooms out, fits the page to the
            // screen width, allows file and cross-origin file URL access, prefers the cache over
            // the network, and turns on DOM storage and JavaScript.
            mView.findViewById<WebView>(R.id.interactivoWebView).setInitialScale(1);
            mView.findViewById<WebView>(R.id.interactivoWebView).zoomOut();
            mView.findViewById<WebView>(R.id.interactivoWebView).settings.setAllowFileAccessFromFileURLs(true);
            mView.findViewById<WebView>(R.id.interactivoWebView).settings.setAllowUniversalAccessFromFileURLs(true);
            mView.findViewById<WebView>(R.id.interactivoWebView).settings.setAllowFileAccess(true);
            mView.findViewById<WebView>(R.id.interactivoWebView).settings.setLoadWithOverviewMode(true);
            mView.findViewById<WebView>(R.id.interactivoWebView).settings.setUseWideViewPort(true);
            mView.findViewById<WebView>(R.id.interactivoWebView).settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mView.findViewById<WebView>(R.id.interactivoWebView).settings.setDomStorageEnabled(true);
            mView.findViewById<WebView>(R.id.interactivoWebView).settings.javaScriptEnabled = true
        }

        // The load runs after either configuration path, so the page is fetched with the settings
        // already applied.
        mView.findViewById<WebView>(R.id.interactivoWebView).loadUrl(path)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val path = arguments?.getString(BundleIntents.Path)!!

        // Reloads the same path from the arguments after a configuration change, such as rotation.
        mView.findViewById<WebView>(R.id.interactivoWebView).loadUrl(path)
    }

}
