/*
 * Launch screen that reads the optional GoToLogin extra and passes it to a newly assembled main
 * module, which picks the next screen.
 */
package com.dratalor.aprendizaje.modules.main

import android.os.Bundle

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.base.BaseActivity

class MainActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val extras = intent.extras
        var goToLogin:Boolean? = null
        if(extras != null){
            goToLogin = extras.getBoolean("GoToLogin", false)
        }
        // The flag is true only when the intent carries GoToLogin set to true.
        assemblyModule().initApp(goToLogin == true)
    }

    /**
     * Builds a new interactor, router and presenter on each call; the presenter registers itself
     * as the interactor's output when it is constructed.
     */
    private fun assemblyModule(): MainPresenter {
        val interactor = MainInteractor(this)
        val router = MainRouter(this)

        return MainPresenter(interactor, router)
    }
}
