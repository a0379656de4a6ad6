/*
 * Binds one user row of a RecyclerView and sends row taps to the presenter. updateUser stores the
 * bound model and sets the texts, the icon and the delete or arrow visibility. The click listener
 * is set once at construction and reads the stored model at tap time, so a recycled holder acts on
 * its latest user.
 */
package com.dratalor.aprendizaje.modules.usersCollection

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.productCollection.viewModels.UserViewModel

class ViewHolder(view: View, private val mPresenter: UsersCollectionPresenter) :
    RecyclerView.ViewHolder(view) {

    private val mNameUserTextView: TextView =
        view.findViewById<View>(R.id.row_user_name_textView) as TextView
    private val mMailUserTextView: TextView =
        view.findViewById<View>(R.id.row_user_mail_textView) as TextView
    private val mUserRowLayout: LinearLayout =
        view.findViewById<View>(R.id.row_user_layout) as LinearLayout
    private val mUserImage: ImageView = view.findViewById<View>(R.id.row_user_image) as ImageView
    /**
     * Captured before any binding, so it is the layout's own image. It is restored when a recycled
     * row no longer shows an idRol 3 user.
     */
    private val mDefaultUserImage = mUserImage.drawable
    private val mDeleteUserImg: ImageView = view.findViewById<View>(R.id.deleteUserImg) as ImageView
    private val mArrowUserImg: ImageView = view.findViewById<View>(R.id.arrowUserImg) as ImageView
    private var mUser: UserViewModel? = null

    fun updateUser(user: UserViewModel, profesor: String) {
        mUser = user
        mNameUserTextView.text = user.name
        mMailUserTextView.text = user.user
        // For idRol 3, the mail line is replaced by the profesor text and the teacher icon. Any
        // other value, including null, shows the mail and the default image.
        if (user.idRol != null && user.idRol == 3) {
            mMailUserTextView.text = profesor
            mUserImage.setImageResource(R.drawable.ic_teacher)
        } else {
            mUserImage.setImageDrawable(mDefaultUserImage)
        }
        // Exactly one of the delete and arrow icons is visible, chosen by deleteMode.
        mDeleteUserImg.visibility = if (user.deleteMode) View.VISIBLE else View.GONE
        mArrowUserImg.visibility = if (user.deleteMode) View.GONE else View.VISIBLE
    }

    private fun onClick() {
        mUserRowLayout.setOnClickListener {
            // Taps rely on updateUser having run first. In delete mode the user's codUser must be
            // set, because deleteUser takes a non-null code.
            if (!mUser!!.deleteMode) {
                mPresenter.selectUser(
                    mUser!!.codUser,
                    mUser!!.name,
                    mUser!!.user,
                    mUser!!.idRol,
                    mUser!!.isUserEducamos
                )
            } else {
                mPresenter.deleteUser(
                    mUser!!.codUser!!,
                    mUser!!.name,
                    mUser!!.user,
                    mUser!!.idRol,
                    mUser!!.isUserEducamos
                )
            }
        }
    }

    init {
        onClick()
    }
}
