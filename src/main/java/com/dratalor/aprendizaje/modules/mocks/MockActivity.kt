/*
 * Acts as a launch switchboard: on creation it shows the main layout and immediately hands off to
 * MainActivity. Each private helper opens one target screen, sometimes with preset extras, then
 * finishes this activity so that back navigation skips it. Two helpers first log in through
 * UserServices against the shared AppDatabase and pass the returned user's codUser to the next
 * screen.
 */
package com.dratalor.aprendizaje.modules.mocks

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.addLicense.AddLicenseActivity
import com.dratalor.aprendizaje.modules.createAccount.CreateAccountActivity
import com.dratalor.aprendizaje.modules.login.LoginActivity
import com.dratalor.aprendizaje.modules.main.MainActivity
import com.dratalor.aprendizaje.modules.onboarding.OnboardingActivity
import com.dratalor.aprendizaje.modules.productCollection.ProductCollectionFragment
import com.dratalor.aprendizaje.modules.usersCollection.UsersCollectionActivity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.UserServices

class MockActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is shown only briefly, since the redirect below finishes this activity within
        // the same onCreate.
        setContentView(R.layout.activity_main)
        MainActivityMock()
    }

    private fun LoginMock() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("FirstLogin", true)
        intent.putExtra("IsLoginEducamos", false)
        startActivity(intent)
        // finish() takes this activity off the back stack, so pressing back on the login screen
        // does not return here.
        finish()
    }

    private fun OnboardingMock() {
        val intent = Intent(this, OnboardingActivity::class.java)
        startActivity(intent)
        finish()
    }
    
    private fun UserCollectionMock() {
        val intent = Intent(this, UsersCollectionActivity::class.java)
        startActivity(intent)
        finish()
    }
    
    private fun MainActivityMock() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun CreateAccountActivityMock() {
        val intent = Intent(this, CreateAccountActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun CheckLicenseActivityMock() {
        val intent = Intent(this, AddLicenseActivity::class.java)
        // Passes a fixed user code instead of one obtained from a login.
        intent.putExtra("CodUser", "2a94d2ca-6a9a-44cc-9df0-7b36aaafe48a")
        startActivity(intent)
        finish()
    }

    private fun ProductsCollectionMock() {
        val context = (this@MockActivity)
        val db = AppDatabase.getInstance(context)
        val service = UserServices(context, db)
        // Logs in synchronously. The result's data must be a UserModel, because the cast below
        // throws otherwise, for example when the login fails and data is null.
        val result = service.loginAction("mockuser01", "mockuser01", 2044, false)
        val intent = Intent(context, ProductCollectionFragment::class.java)
        intent.putExtra("CodUser", (result.data as UserModel).codUser)
        startActivity(intent)
        finish()
    }

    private fun CheckLicenseMock() {
        val context = (this@MockActivity)
        val db = AppDatabase.getInstance(context)
        val service = UserServices(context, db)
        val result = service.loginAction("tester@mail.example", "PASSWORD_PLACEHOLDER", 2044, false)
        val intent = Intent(context, AddLicenseActivity::class.java)
        // The same precondition applies here: the cast assumes loginAction succeeded and returned
        // a UserModel.
        intent.putExtra("CodUser", (result.data as UserModel).codUser)
        startActivity(intent)
        finish()
    }
}
