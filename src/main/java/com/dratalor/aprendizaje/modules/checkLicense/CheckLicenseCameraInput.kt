/*
 * Reads license codes from the back camera and hands them to the parent CheckLicenseDialog.
 * onCreate builds a CameraSource that feeds a text recognizer. onCreateView inflates the layout
 * and, when the device has a camera and permission is granted, hooks the preview surface so the
 * source starts and stops with it. Each recognized block that passes
 * LicenseValidatorHelper.validate goes to acceptLicense while errorEnabled is false. showError
 * sets that flag, and the rescan button calls cleanErrors, which clears it again. onDestroy
 * releases the source.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.base.BaseFragment
import com.dratalor.aprendizaje.utils.LicenseValidatorHelper

import java.io.IOException

class CheckLicenseCameraInput : BaseFragment() {

  private lateinit var vista: View
  /**
   * Built in initCamera, started when the surface is created, stopped when it is destroyed, and
   * released and nulled in onDestroy.
   */
  var cameraSource: CameraSource? = null
  /**
   * While true, recognized codes are ignored, so no license is re-sent while an error is on
   * screen.
   */
  var errorEnabled: Boolean = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Inflate the layout for this fragment
    vista = inflater.inflate(R.layout.dialog_check_license1, container, false)

    // loadCamera looks up the surface through vista, so it can only run after the layout is
    // inflated.
    loadCamera()

    vista.findViewById<Button>(R.id.startButton).setOnClickListener(object :
      View.OnClickListener {
      override fun onClick(view: View) {
        // Casting with as to a nullable type gives null when there is no parent, so the call is
        // skipped; a parent of another type throws ClassCastException.
        val dialog = parentFragment as CheckLicenseDialog?
        dialog?.sendCode()
      }
    })

    vista.findViewById<LinearLayout>(R.id.btn_scan).setOnClickListener(object :
      View.OnClickListener {
      override fun onClick(view: View) {
        // context!! throws if the fragment is no longer attached when the click arrives.
        AnalyticsManager.getInstance().trackEvent(
          context!!,
          Event.LICENSE_SCAN_AGAIN,
          mapOf(
            EventParameter.SCREEN_NAME.parameterName to Screens.Activar_licencia.screenName
          )
        )
        cleanErrors()
      }
    })

    return vista
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // onCreate runs before onCreateView, so cameraSource already exists when surfaceCreated later
    // tries to start it.
    initCamera()
  }

  override fun onDestroy() {
    // Nulling after release makes any later surface callback's safe call do nothing instead of
    // touching a released source.
    cameraSource?.release()
    cameraSource = null
    super.onDestroy()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The camera is loaded again only when CAMERA, asked at index 0, and every permission asked
    // with it are granted.
    if (permissions.isNotEmpty() && permissions[0] == Manifest.permission.CAMERA && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
      loadCamera()
    }
  }

  private fun loadCamera() {
    // If context is null the chain yields null and !! throws, so this must not run on a detached
    // fragment.
    if (context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA)!!) {
      // The host activity must be a BaseActivity, or the cast throws. When cameraPermissions
      // returns false, no callback is added here, and onRequestPermissionsResult calls loadCamera
      // again once the grant arrives.
      if ((activity as BaseActivity).cameraPermissions()) {
        vista.findViewById<SurfaceView>(R.id.surface_view).holder.addCallback(object : SurfaceHolder.Callback {
          override fun surfaceCreated(holder: SurfaceHolder) {
            // Permission is checked again when the surface appears, because CameraSource.start
            // needs the CAMERA permission at that moment.
            if (ActivityCompat.checkSelfPermission(
                context!!,
                Manifest.permission.CAMERA
              ) == PackageManager.PERMISSION_GRANTED
            ) {
              try {
                // Only IOException is caught and reported with a toast; the source stays unstarted
                // until the surface is created again.
                cameraSource?.start(vista.findViewById<SurfaceView>(R.id.surface_view)?.holder)
              } catch (ex: IOException) {
                Toast.makeText(context, "No es posible abrir la cámara", Toast.LENGTH_LONG).show()
              }
            }
          }

          override fun surfaceDestroyed(holder: SurfaceHolder) {
            // stop, not release, so the same source can start again on the next surfaceCreated.
            cameraSource?.stop()
          }

          override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
        })
      }
    }
  }

  private fun initCamera() {
    val textRecognizer = TextRecognizer.Builder(context).build()
    cameraSource = CameraSource.Builder(context, textRecognizer)
      .setFacing(CameraSource.CAMERA_FACING_BACK)
      .setRequestedPreviewSize(1280, 1024)
      .setRequestedFps(2.0f)
      .setAutoFocusEnabled(true)
      .build()
    textRecognizer.setProcessor(object : Detector.Processor<TextBlock> {
      override fun receiveDetections(detections: Detector.Detections<TextBlock>) {
        val items: SparseArray<TextBlock> = detections.getDetectedItems()
        if (items.size() != 0) {
          for (i in 0 until items.size()) {
            val item = items.valueAt(i)
            val value = item.value
            // The flag is read for every block, so a frame holding two valid codes calls
            // acceptLicense twice unless the first call sets an error in between.
            if (LicenseValidatorHelper.validate(value) && !errorEnabled) {
              val dialog = parentFragment as CheckLicenseDialog?
              dialog?.acceptLicense(value, false)
            }
          }
        }
      }

      override fun release() {}
    })
  }

  fun showError(message : String) {
    // The guard makes showError do nothing before the view exists or after it is destroyed, and
    // errorEnabled then stays unchanged.
    if (this.view != null) {
      val view = this.view
      view!!.findViewById<LottieAnimationView>(R.id.scan)!!.visibility = View.GONE
      view.findViewById<TextView>(R.id.tv_error)!!.visibility = View.VISIBLE
      view.findViewById<TextView>(R.id.tv_error)!!.text = message
      view.findViewById<LinearLayout>(R.id.btn_scan)!!.visibility = View.VISIBLE
      errorEnabled = true
    }
  }

  fun cleanErrors() {
    // Unlike showError there is no guard: view!! throws if this runs without a view.
    val view = this.view
    view!!.findViewById<LottieAnimationView>(R.id.scan)!!.visibility = View.VISIBLE
    view.findViewById<TextView>(R.id.tv_error)!!.visibility = View.GONE
    view.findViewById<LinearLayout>(R.id.btn_scan)!!.visibility = View.GONE
    errorEnabled = false
  }

}
