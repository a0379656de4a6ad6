/*
 * Navigation for the synchronization screen, carried out through the activity it is built with.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.unitCollection.UnitCollectionActivity

class SynchronizationCollectionRouter(private val activity: AppCompatActivity) : BaseRouter(),
    SynchronizationCollectionContract.Wireframe {
    /**
     * Closes this activity together with the activities below it in its task that share its
     * affinity.
     */
    override fun back() {
        activity.finishAffinity()
    }

    override fun openUnits(codUser: String, codProduct: String) {
        val intent = Intent(activity, UnitCollectionActivity::class.java).apply {
            putExtra("CodUser", codUser)
            putExtra("CodProduct", codProduct)
        }
        // Request code 1 lets this activity recognise the result returned from the unit screen.
        activity.startActivityForResult(intent, 1)
    }
}
