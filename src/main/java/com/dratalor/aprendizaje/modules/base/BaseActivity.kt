/*
 * Base activity with shared helpers for hiding the soft keyboard, checking or requesting camera
 * permissions and swapping a fragment into a container. It also reapplies the app language saved
 * in shared preferences on configuration changes and on restart. The preference key comes from the
 * string resource default_language_piece and is read again on each callback, so a changed
 * preference takes effect at the next callback.
 */
package com.dratalor.aprendizaje.modules.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.LocalizationHelper
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Returns silently if the activity or its window is null; using the decor view's window token
     * hides the keyboard no matter which view in the window has focus.
     */
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        activity.window ?: return
        val view = activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returns true when camera and, below API 29, storage-write permissions are granted, or always
     * below API 23, where they are granted at install. Otherwise it requests them with request code
     * 1 and returns false, and the result arrives in onRequestPermissionsResult.
     */
    fun cameraPermissions(): Boolean {
        var requestPermissions = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) else arrayOf(Manifest.permission.CAMERA)
            if (permissions.any { ActivityCompat.checkSelfPermission(applicationContext, it) != PackageManager.PERMISSION_GRANTED }) {
                ActivityCompat.requestPermissions(this, permissions, 1)
                requestPermissions = false
            }
        }
        return requestPermissions
    }

    /**
     * Puts the saved language into the new configuration before super runs, so a change such as
     * rotation does not fall back to the device locale; the !! throws if the helper returns null
     * for the language.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val language = SharedPreferenceHelper.getSharedPreferenceString(this,  getString(R.string.default_language_piece), "")
        newConfig.setLocale(LanguageHelper.setAppLocale(language!!, this))
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Replaces any fragment in the container without adding to the back stack; an
     * IllegalStateException, such as a commit after the state was saved, is swallowed, so the
     * fragment is just not shown.
     */
    protected fun addFragment(containerViewId: Int, fragment: Fragment, bundle: Bundle, fragmentTag: String) {
        try {
            fragment.arguments = bundle
            supportFragmentManager.beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit()
        } catch (e: IllegalStateException) {

        }
    }

    /**
     * Reapplies the saved language through LanguageHelper before super.onRestart, so an activity
     * that returns to the foreground uses the stored locale.
     */
    override fun onRestart() {
        val language = SharedPreferenceHelper.getSharedPreferenceString(this,  getString(R.string.default_language_piece), "")
        LocalizationHelper.wrap(this, LanguageHelper.setAppLocale(language!!, this))
        super.onRestart()
    }
}
