/*
 * Builds the create-account module and performs its navigation: assembly wires a new interactor
 * and presenter to this router, redirect opens the sign-up screen with the URL under the SignUpURL
 * extra, and back finishes the activity.
 */
package com.dratalor.aprendizaje.modules.createAccount

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.signup.SignUpActivity

class CreateAccountRouter(private val activity: AppCompatActivity) : BaseRouter(), CreateAccountContract.Wireframe {
    override fun assembleModule(): CreateAccountPresenter {
        val interactor = CreateAccountInteractor(activity)
        return CreateAccountPresenter(interactor, this, activity)
    }

    override fun redirectCreateAccount(url: String) {
        val intent = Intent(activity, SignUpActivity::class.java)
        intent.putExtra("SignUpURL", url)
        activity.startActivity(intent)
    }

    override fun returnAction() {
        activity.finish()
    }
}
