/*
 * Routes the configuration screen; back finishes this activity and those below it in its task that
 * share its affinity.
 */
package com.dratalor.aprendizaje.modules.configurationCollection

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.modules.base.BaseRouter

class ConfigurationCollectionRouter(private val activity: AppCompatActivity) : BaseRouter(), ConfigurationCollectionContract.Wireframe {
    override fun back() {
        activity.finishAffinity()
    }
}
