/*
 * Acts as an entry screen that sends the user straight to MainActivity when it is created. Each
 * private launcher opens one target activity and then closes this one.
 */
package com.dratalor.aprendizaje.modules

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.modules.languageSelector.LanguageSelectorActivity
import com.dratalor.aprendizaje.modules.main.MainActivity
import com.dratalor.aprendizaje.modules.mocks.MockActivity

class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.launchMainActivity()
    }

    private fun launchMainActivity() {
        val mainIntent = Intent(this, MainActivity::class.java)
        startActivity(mainIntent)
        // Finishing right after startActivity removes this screen from the back stack, so pressing
        // Back in the target does not return here.
        finish()
    }

    private fun launchMockActivity() {
        val mockIntent = Intent(this, MockActivity::class.java)
        startActivity(mockIntent)
        finish()
    }

    private fun launchLanguageActivity() {
        val languageIntent = Intent(this, LanguageSelectorActivity::class.java)
        startActivity(languageIntent)
        finish()
    }
}
