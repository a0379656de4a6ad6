/*
 * Runs the onboarding screen: a four-page swiper whose selected page drives a row of indicator
 * dots and a background image, plus buttons that lead to login, user selection or registration.
 * onCreate builds the pager, dots and first selection, then reads three boolean extras that can
 * jump straight to login or show a session-expired dialog. Login and registration check
 * connectivity first and show a CustomDialog when offline; that dialog's cancel callback can open
 * the Wi-Fi settings.
 */
package com.dratalor.aprendizaje.modules.onboarding

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.createAccount.CreateAccountActivity
import com.dratalor.aprendizaje.modules.login.LoginActivity
import com.dratalor.aprendizaje.modules.usersCollection.UsersCollectionActivity
import com.dratalor.aprendizaje.utils.CustomDialog

/**
 * Must match the sizes of onboardingImages and bgsImageViews, since dots are created and indexed
 * up to this count while the pager and background lookup use those lists; a mismatch throws an
 * index error.
 */
private const val NUM_PAGES = 4

class OnboardingActivity : AppCompatActivity(), CustomDialog.OnDialogFragmentClickListener {

    /**
     * Keys for the boolean extras read in onCreate; a missing key reads as false.
     */
    class BundleIntents {
        companion object {
            const val Login = "Login"
            const val SessionError = "SessionError"
            const val GoToLogin = "GoToLogin"
        }
    }

    private lateinit var viewPager: ViewPager
    /**
     * Filled by addDots in page order, so index i is the dot for page i.
     */
    private lateinit var dotsImageViews: MutableList<ImageView>
    private lateinit var onboardingImages: Array<OnboardingPageInfo>
    /**
     * Drawable resource ids, indexed by page position in selectImage.
     */
    private lateinit var bgsImageViews: List<Int>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Order matters: setupViewPager creates the lists and the empty dot list, addDots fills
        // it, and only then can selectDot(0) and selectImage(0) index into them.
        setupViewPager()
        addDots()
        selectDot(0)
        selectImage(0)

        // The launching intent must carry extras, or the !! throws; keys missing from them default
        // to false.
        val login = intent.extras!!.getBoolean(BundleIntents.Login)
        val sessionError = intent.extras!!.getBoolean(BundleIntents.SessionError)
        val goToLoginActivity = intent.extras!!.getBoolean(BundleIntents.GoToLogin)

        // Passing the flag itself, which is true here, means this call always takes the login
        // branch.
        if (goToLoginActivity) {
            goToLoginActivity(goToLoginActivity)
        }

        if (sessionError) {
            val messageModel = MessageModel.getMessage(MessageType.USER_SESSION_EXPIRED, this)
            val dialogFragment =
                    CustomDialog.BundleIntents.newInstance(
                        messageModel.img, messageModel.title,
                        messageModel.message, messageModel.url,
                        messageModel.option, messageModel.btn1,
                        messageModel.btn2
                    )
            dialogFragment!!.show(supportFragmentManager, messageModel.tag)
        }

        // The Login extra picks the target: true goes to LoginActivity, false to
        // UsersCollectionActivity.
        findViewById<Button>(R.id.startButton).setOnClickListener { goToLoginActivity(login) }

        findViewById<TextView>(R.id.registerButton).setOnClickListener { goToRegister() }

    }

    /**
     * Only the login branch needs a connection; the user-list branch opens with no check.
     */
    private fun goToLoginActivity(login: Boolean) {
        if (login) {
            if (NetworkHelper.isOnline(context = this)) {
                val intent = Intent(this, LoginActivity::class.java)
                // Flags read by LoginActivity under these exact keys: FirstLogin true,
                // IsLoginEducamos false.
                intent.putExtra("FirstLogin", true)
                intent.putExtra("IsLoginEducamos", false)
                startActivity(intent)
            } else {
                // Offline: the message model supplies every dialog field, and its tag names the
                // shown fragment.
                val messageModel =
                    MessageModel.getMessage(MessageType.WITHOUT_CONEXION_FIRST_SESSION, this)
                val dialogFragment =
                    CustomDialog.BundleIntents.newInstance(
                        messageModel.img, messageModel.title,
                        messageModel.message, messageModel.url,
                        messageModel.option, messageModel.btn1,
                        messageModel.btn2
                    )
                dialogFragment!!.show(supportFragmentManager, messageModel.tag)
            }
        } else {
            val intent = Intent(this, UsersCollectionActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Same online check as login, but offline shows the registration-specific no-connection
     * message.
     */
    private fun goToRegister() {
        if (NetworkHelper.isOnline(context = this)) {
            val intent = Intent(this, CreateAccountActivity::class.java)
            startActivity(intent)
        } else {
            val messageModel =
                MessageModel.getMessage(MessageType.WITHOUT_CONEXION_REGISTER, this)
            val dialogFragment =
                CustomDialog.BundleIntents.newInstance(
                    messageModel.img, messageModel.title,
                    messageModel.message, messageModel.url,
                    messageModel.option, messageModel.btn1,
                    messageModel.btn2
                )
            dialogFragment!!.show(supportFragmentManager, messageModel.tag)
        }

    }

    private fun setupViewPager() {
        // One entry per pager page; the fourth page reuses the third page's color.
        onboardingImages = arrayOf(
            OnboardingPageInfo(
                resources.getString(R.string.onboarding_page1_description),
                ContextCompat.getColor(this, R.color.black)
            ),
            OnboardingPageInfo(
                resources.getString(R.string.onboarding_page2_description),
                ContextCompat.getColor(this, R.color.onboarding_page2)
            ),
            OnboardingPageInfo(
                resources.getString(R.string.onboarding_page3_description),
                ContextCompat.getColor(this, R.color.onboarding_page3)
            ),
            OnboardingPageInfo(
                resources.getString(R.string.onboarding_page4_description),
                ContextCompat.getColor(this, R.color.onboarding_page3)
            )
        )

        bgsImageViews = listOf(
            R.drawable.bg_onboarding1,
            R.drawable.bg_onboarding2,
            R.drawable.bg_onboarding3,
            R.drawable.bg_onboarding4
        )

        viewPager = findViewById(R.id.onboardingViewPager)
        val pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter

        // Only page selection matters; for example, selecting page 2 highlights dot 2 and loads
        // bg_onboarding3.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectDot(position)
                selectImage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Created here so the lateinit list exists before addDots runs.
        dotsImageViews = ArrayList()

    }

    private fun addDots() {
        for (i in 0 until NUM_PAGES) {
            val dot = ImageView(this)
            dot.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.dot_page_indicator_unselected
                )
            )
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are in pixels, so adjacent dots sit 30 px apart.
            params.setMargins(15, 0, 15, 0)
            findViewById<LinearLayout>(R.id.dotsLinearLayout).addView(dot, params)

            dotsImageViews.add(dot)
        }
    }

    /**
     * Resets every dot on each call, so only one ends up selected; position 1 gives unselected,
     * selected, unselected, unselected.
     */
    private fun selectDot(position: Int) {
        for (i: Int in 0 until NUM_PAGES) {
            val drawableId: Drawable?
            if (i == position) {
                drawableId = ContextCompat.getDrawable(this, R.drawable.dot_page_indicator_selected)
            } else {
                drawableId =
                    ContextCompat.getDrawable(this, R.drawable.dot_page_indicator_unselected)
            }
            dotsImageViews[i].setImageDrawable(drawableId)
        }
    }

    private fun selectImage(position: Int) {
        // Glide loads the resource asynchronously into the one shared image view, replacing the
        // previous background.
        Glide.with(applicationContext).load(bgsImageViews[position])
            .into(findViewById<ImageView>(R.id.pageImageView))
    }

    /**
     * Inner so it can read onboardingImages, which supplies both the page count and each page's
     * content.
     */
    private inner class ScreenSlidePagerAdapter(fa: FragmentManager) :
        FragmentStatePagerAdapter(fa) {

        override fun getCount(): Int = onboardingImages.count()

        override fun getItem(position: Int): Fragment {
            return OnboardingPageFragment.newInstance(onboardingImages[position])
        }
    }


    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
    }

    /**
     * The dialog hands back its url, which is compared with the generic no-connection message
     * type; only a match opens the system Wi-Fi settings.
     */
    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        if (url == MessageType.WITHOUT_CONEXION_GENERIC.messageType) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
