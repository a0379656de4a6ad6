/*
 * Shows a web sign-up page in a WebView and hands control to SignupRouter once the page navigates
 * to a URL containing "movil=1". onCreate reads the URL from the intent extra keyed by
 * BundleIntents.SignUpURL, configures the WebView, then loads the URL. configWebView runs before
 * loadUrl so the settings and client apply to that first load.
 */
package com.dratalor.aprendizaje.modules.signup

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.R
import kotlinx.android.synthetic.main.activity_sign_up.*

class SignUpActivity : AppCompatActivity() {

    private val router: SignupRouter by lazy {SignupRouter()  }

    class BundleIntents {
        companion object {
            const val SignUpURL = "SignUpURL"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        val bundle: Bundle? = intent.extras
        // A missing extra makes the !! throw, so any caller starting this activity must put this
        // key.
        val signUpURL: String = bundle?.getString(BundleIntents.SignUpURL) !!
        configWebView(this)
        signUpWebView.loadUrl(signUpURL)
    }

    fun configWebView(activity: Activity) {
        // Remote debugging of web contents is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(0 != (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE));
        // Together with the wide viewport below, starting at the smallest scale opens the page
        // zoomed out.
        signUpWebView.setInitialScale(1)
        signUpWebView.zoomOut()
        signUpWebView.settings.useWideViewPort = true
        signUpWebView.settings.domStorageEnabled = true
        signUpWebView.settings.javaScriptEnabled = true
        signUpWebView.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The sign-up page signals completion with "movil=1" in the URL
                if (url.contains("movil=1")) {
                    router.showOnboarding(activity)
                    return true
                }
                // Any other link loads in this same WebView, and returning true keeps the system
                // from handling it.
                view.loadUrl(url)
                return true
            }
        }
    }
}
