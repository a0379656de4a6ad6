/*
 * Lets the user pick an app language from a spinner and restarts the app in it. On save, the
 * chosen code is stored in shared preferences under the default_language string key and applied as
 * the locale. The launcher activity is then started again.
 */
package com.dratalor.aprendizaje.modules.languageSelector

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.LauncherActivity
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.SharedPreferenceHelper

class LanguageSelectorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_language_selector)

        findViewById<Button>(R.id.btn_save).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View){
                val spinner = findViewById<Spinner>(R.id.spinner)
                // The spinner position indexes the language_codes array, so the array must line up
                // with the spinner's items. Position 0 picks the first code.
                val language = resources.getStringArray(R.array.language_codes)[spinner.selectedItemPosition]
                SharedPreferenceHelper.setSharedPreferenceString(this@LanguageSelectorActivity, getString(R.string.default_language), language)
                LanguageHelper.setAppLocale(language, this@LanguageSelectorActivity)

                val intent = Intent(this@LanguageSelectorActivity, LauncherActivity::class.java)
                // Finishing this screen means Back does not return to the selector after the
                // restart.
                finish()
                startActivity(intent)

            }
        })
    }
}
