/*
 * Carries out navigation for the unit screen with the FragmentActivity it holds: web pieces open
 * through an ACTION_VIEW intent, and going back finishes that activity.
 */
package com.dratalor.aprendizaje.modules.unit

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.modules.base.BaseRouter

class UnitRouter(private val activity: FragmentActivity) : BaseRouter(), UnitContract.Wireframe {

    override fun showPiezaWeb(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val b = Bundle()
        // Puts a new_window extra set to true on the view intent.
        b.putBoolean("new_window", true)
        intent.putExtras(b)
        activity.startActivity(intent)
    }

    override fun back(codUser: String, codProduct: String) {
        // Both codes are ignored; closing this activity is the whole back action.
        activity.finish()
    }
}
