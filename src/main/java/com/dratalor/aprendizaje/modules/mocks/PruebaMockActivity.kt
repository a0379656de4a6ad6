/*
 * Shows the add-license layout in a bare activity with no logic attached; it only sets its content
 * view when created.
 */
package com.dratalor.aprendizaje.modules.mocks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.R

class PruebaMockActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_license)
    }
}
