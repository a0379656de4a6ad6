/*
 * Turns the presenter's navigation requests into activity starts, or a finish, on the hosting
 * activity. It also assembles the module: an interactor, a presenter wired to this router, and the
 * activity as the view. User data travels between screens as intent extras under fixed string
 * keys, which the receiving activities must read with the same names and types.
 */
package com.dratalor.aprendizaje.modules.usersCollection

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.deleteUser.DeleteUserActivity
import com.dratalor.aprendizaje.modules.login.LoginActivity
import com.dratalor.aprendizaje.modules.login.LoginMode
import com.dratalor.aprendizaje.modules.passwordUser.PasswordUserActivity

import java.io.Serializable

class UsersCollectionRouter(private val mActivity: AppCompatActivity) : BaseRouter(),
    UsersCollectionContract.Wireframe {

    override fun selectUser(
        codUser: String?,
        nameUser: String?,
        mailUser: String?,
        rolUser: Int?,
        isUserEducamos: Boolean,
        loginMode: LoginMode
    ) {
        val intent = Intent(mActivity, PasswordUserActivity::class.java)
        intent.putExtra("CodUser", codUser)
        intent.putExtra("NameUser", nameUser)
        intent.putExtra("MailUser", mailUser)
        // The cast selects the Serializable overload, because a nullable Int has no primitive
        // putExtra. A null role is stored as a null extra.
        intent.putExtra("RolUser", rolUser as Serializable?)
        intent.putExtra("IsUserEducamos", isUserEducamos)
        // Only the enum position is sent, so the reader must map it back using the same LoginMode
        // order. Reordering the enum would change which mode arrives.
        intent.putExtra("LoginMode", loginMode.ordinal)
        mActivity.startActivity(intent)
    }

    override fun showBack() {
        mActivity.finish()
    }

    override fun showLogin() {
        val intent = Intent(mActivity, LoginActivity::class.java)
        intent.putExtra("FirstLogin", false)
        intent.putExtra("IsLoginEducamos", false)
        mActivity.startActivity(intent)
    }

    override fun showDeleteUser(
        codUser: String,
        nameUser: String?,
        mailUser: String?,
        rolUser: Int?,
        isUserEducamos: Boolean
    ) {
        val intent = Intent(mActivity, DeleteUserActivity::class.java)
        intent.putExtra("CodUser", codUser)
        intent.putExtra("NameUser", nameUser)
        intent.putExtra("MailUser", mailUser)
        intent.putExtra("RolUser", rolUser as Serializable?)
        intent.putExtra("IsUserEducamos", isUserEducamos)
        mActivity.startActivity(intent)
    }

    override fun assembleModule(): UsersCollectionPresenter {
        val interactor =
            UsersCollectionInteractor(
                mActivity
            )
        val presenter =
            UsersCollectionPresenter(
                interactor,
                this,
                mActivity
            )
        // The safe cast leaves the view null when the activity is not a UsersCollectionActivity.
        // The presenter's view?. calls then do nothing.
        presenter.view = mActivity as? UsersCollectionActivity
        return presenter
    }
}
