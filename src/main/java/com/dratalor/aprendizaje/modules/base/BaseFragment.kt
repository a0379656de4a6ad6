/*
 * Fragments built on this class can hide the soft keyboard and check camera access, asking the
 * user for whatever permission is missing.
 */
package com.dratalor.aprendizaje.modules.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    fun hideKeyboard(view: View?) {
        // With no view there is no window token to hide the keyboard from, so it returns quietly.
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * As BaseActivity.cameraPermissions, with the answer coming to this fragment's
     * onRequestPermissionsResult.
     */
    @Suppress("DEPRECATION")
    fun cameraPermissions(activity: Activity?): Boolean {
        activity ?: return false
        // Below Android 10 (Q), permission to write external storage is asked for together with
        // the camera; from Q on, only the camera.
        val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) else arrayOf(Manifest.permission.CAMERA)
        if (permissions.any { ActivityCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }) {
            // If any permission is missing, the whole set is requested with code 1, and false is
            // returned because the answer comes later.
            requestPermissions(permissions, 1)
            return false
        }
        return true
    }
}
