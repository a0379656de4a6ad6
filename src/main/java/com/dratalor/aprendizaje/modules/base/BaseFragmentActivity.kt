/*
 * Base fragment activity that sets the app language saved in shared preferences when its base
 * context is attached and again on configuration changes, and that offers helpers to swap
 * fragments with or without a back-stack entry. It also declares WebViewInterface, a callback that
 * hands over a WebView together with a flag saying whether events are enabled.
 */
package com.dratalor.aprendizaje.modules.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.LocalizationHelper
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper

abstract class BaseFragmentActivity : FragmentActivity() {

    interface WebViewInterface {
        fun sendWebView(webView: WebView, enableEvents: Boolean)
    }

    /**
     * Unlike the BaseActivity version, this does not catch IllegalStateException, so a commit
     * after the state was saved throws to the caller.
     */
    protected fun addFragment(containerViewId: Int, fragment: Fragment, bundle: Bundle, fragmentTag: String) {
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(containerViewId, fragment,fragmentTag)
            .disallowAddToBackStack()
            .commit()
    }

    /**
     * Adds the transaction to the back stack under the given name, which may be null, so Back
     * restores the previous fragment.
     */
    protected fun replaceFragment(containerViewId: Int, fragment: Fragment, fragmentTag: String, backStackStateName: String?) {
        supportFragmentManager.beginTransaction()
            .replace(containerViewId, fragment, fragmentTag)
            .addToBackStack(backStackStateName)
            .commit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val language = SharedPreferenceHelper.getSharedPreferenceString(this,  getString(R.string.default_language_piece), "")
        newConfig.setLocale(LanguageHelper.setAppLocale(language!!, this))
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Wraps the base context in the saved locale before the activity creates its resources, so
     * strings resolve in that language from the start.
     */
    override fun attachBaseContext(newBase: Context) {
        val language = SharedPreferenceHelper.getSharedPreferenceString(newBase,  newBase.getString(R.string.default_language_piece), "")
        super.attachBaseContext(LocalizationHelper.wrap(newBase, LanguageHelper.setAppLocale(language!!, newBase)))
    }
}
