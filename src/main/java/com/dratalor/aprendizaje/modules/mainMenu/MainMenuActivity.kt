/*
 * Hosts the main menu: a bottom navigation bar kept in step with a ViewPager2 whose pages come
 * from ViewPagerAdapter, built from the user code, flags and license read from the launch intent.
 * Taps on the bar move the pager, and swipes on the pager move the bar's selection. The
 * notifications item instead opens an external page in a browser. The activity also listens for
 * CustomDialog buttons, turning the string each button carries into a browser launch or a call on
 * the page fragment that handles it, found by visibility or by the pager's fragment tag.
 */
package com.dratalor.aprendizaje.modules.mainMenu

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.webkit.URLUtil

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.configurationCollection.ConfigurationCollectionFragment
import com.dratalor.aprendizaje.modules.productCollection.ProductCollectionFragment
import com.dratalor.aprendizaje.modules.synchronizationCollection.SynchronizationCollectionFragment
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.ExternalsServices
import com.dratalor.aprendizaje.services.UserServices
import com.dratalor.aprendizaje.utils.CustomDialog

class MainMenuActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener, CustomDialog.OnDialogFragmentClickListener{

    /**
     * Set once in onCreate from the launch extras and passed to all pages and to the notifications
     * user lookup.
     */
    lateinit var codUser: String
    lateinit var tabLayout: BottomNavigationView
    lateinit var viewPager: ViewPager2
    var isTeacher: Boolean = false
    var isUserEducamos: Boolean = false
    /**
     * May stay null; only the product page receives it.
     */
    private var license: String? = null

    /**
     * Keys a caller must use for the launch intent's extras; the two booleans fall back to false
     * when absent.
     */
    class BundleIntents{
        companion object {
            const val CodUser = "CodUser"
            const val IsUserEducamos = "IsUserEducamos"
            const val License = "License"
            const val IsTeacher = "IsTeacher"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_menu)

        // The extras bundle and the CodUser string are asserted non-null, so launching without
        // them throws here; license is left nullable.
        codUser = intent.extras!!.getString(BundleIntents.CodUser)!!
        isUserEducamos = intent.extras!!.getBoolean(BundleIntents.IsUserEducamos)
        license = intent.extras!!.getString(BundleIntents.License)
        isTeacher = intent.extras!!.getBoolean(BundleIntents.IsTeacher)

        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tabs)

        tabLayout.setOnNavigationItemSelectedListener(this)
        // A null tint list makes the bar draw each icon in its own drawable colours instead of one
        // tint.
        tabLayout.setItemIconTintList(null)
        // The settings item is in the menu for everyone but shown only to teachers, matching the
        // adapter's third page.
        var item : MenuItem =  tabLayout.getMenu().findItem(R.id.menu_settings);
        item.setVisible(isTeacher)

        viewPager.adapter = createCardAdapter()

        // Keeps the bar in step on swipes; for example, a teacher landing on position 2 selects
        // menu_settings.
        viewPager.registerOnPageChangeCallback(@Suppress("DEPRECATION")
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.selectedItemId = when (position) {
                    0 -> R.id.menu_home
                    1 -> R.id.menu_sync
                    2 -> if(isTeacher) R.id.menu_settings else R.id.menu_notification
                    3 -> R.id.menu_notification
                    else -> R.id.menu_home
                }
            }
        })
    }

    /**
     * Maps a tapped item to a page index. The notifications item leaves the index unchanged, so
     * the pager stays put while the browser opens. Returning true marks the item as selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        var currentItem = viewPager.currentItem
        when(menuItem.itemId){
            R.id.menu_home -> {
                // The product page is refreshed before it is shown, even when it is already the
                // current page.
                val frag = getProductCollectionFragment()
                if (frag is ProductCollectionFragment) {
                    frag.updateProduct()
                }
                currentItem = 0
            }
            R.id.menu_sync -> {
                currentItem = 1
            }
            R.id.menu_settings -> {
                currentItem = 2
            }
            R.id.menu_notification -> {
                fetchNotifications()
            }
            else -> {
                currentItem = 0
            }
        }

        viewPager.currentItem = currentItem
        return true
    }

    private fun createCardAdapter(): ViewPagerAdapter {
        return ViewPagerAdapter(this, codUser, isUserEducamos, license, isTeacher)

    }

    /**
     * Searches all fragments held by the activity's manager, not just the visible page, and
     * returns the first product page found.
     */
    private fun getProductCollectionFragment(): Fragment? {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is ProductCollectionFragment) return fragment
        }
        return null
    }

    /**
     * Returns the first visible fragment in the manager's list, so the handlers below act on the
     * page on screen; null when none is visible.
     */
    private fun getVisibleFragment(): Fragment? {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.isVisible) return fragment
        }
        return null
    }

    /**
     * Swaps the sync tab's icon to the variant with a dot when hasChanges is true, and back to the
     * plain icon otherwise.
     */
    fun changeTabSincroItem(hasChanges: Boolean){
        if(hasChanges) {
            findViewById<BottomNavigationView>(R.id.tabs).menu.findItem(R.id.menu_sync).setIcon(R.drawable.ic_tab_sincro_dot)
        } else{
            findViewById<BottomNavigationView>(R.id.tabs).menu.findItem(R.id.menu_sync).setIcon(R.drawable.ic_tab_sincro)
        }
    }

    /**
     * Forwarded only when the product page is the visible fragment; from any other page the call
     * does nothing.
     */
    fun synchronizeProduct(codProduct: String){
        val frag = getVisibleFragment()
        if (frag is ProductCollectionFragment) {
            frag.synchronizeProduct(codProduct)
        }
    }

    /**
     * The url argument doubles as an action key. A valid URL is opened with ACTION_VIEW. Otherwise
     * it is compared with each MessageType's messageType string and routed to the fragment that
     * acts on it. A value that matches nothing does nothing.
     */
    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        if (URLUtil.isValidUrl(url)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                ContextCompat.startActivity(this, intent, null)
            } catch (e: java.lang.IllegalArgumentException) {
            }
        } else if(url == MessageType.CANCEL_DOWNLOAD.messageType){
            val frag = getVisibleFragment()
            if (frag is ProductCollectionFragment) {
                frag.cancelDownload()
            } else if (frag is SynchronizationCollectionFragment) {
                frag.cancelDownload()
            }
        } else if(url == MessageType.CLOSE_SESSION.messageType){
            val frag = getVisibleFragment()
            if (frag is ProductCollectionFragment) {
                frag.closeSession()
            } else if (frag is SynchronizationCollectionFragment) {
                frag.closeSession()
            } else if (frag is ConfigurationCollectionFragment) {
                frag.closeSession()
            }
        } else if(url == MessageType.DELETE_ALL_USERS.messageType){
            val frag = getVisibleFragment()
            if (frag is ConfigurationCollectionFragment) {
                frag.deleteAllUsers()
            }
        } else if(url == MessageType.DELETE_ALL_DOWNLOADS.messageType){
            val frag = getVisibleFragment()
            if (frag is ConfigurationCollectionFragment) {
                frag.deleteAllDownloads()
            }
        } else if(url == MessageType.DELETE_BLOCK.messageType){
            // f0 is the tag FragmentStateAdapter gives the position-0 fragment, the product page,
            // so this reaches it even when another page is visible. The cast throws if that
            // fragment does not exist.
            val frag = supportFragmentManager.findFragmentByTag("f0")
            (frag as ProductCollectionFragment).deleteBlock()
        } else if(url == MessageType.DELETE_UNITS.messageType){
            val frag = supportFragmentManager.findFragmentByTag("f0")
            (frag as ProductCollectionFragment).deleteProduct()
        } else if(url == MessageType.DOWNLOAD_ERROR.messageType){
            val frag = getVisibleFragment()
            if (frag is ProductCollectionFragment) {
                frag.errorClose()
            } else if (frag is SynchronizationCollectionFragment) {
                frag.errorClose()
            }
        }else if(url == MessageType.DOWNLOAD_UNITS.messageType){
            val frag = supportFragmentManager.findFragmentByTag("f0")
            (frag as ProductCollectionFragment).downloadProduct()
        }
    }

    /**
     * Delegates to whichever of the three page fragments is visible; nothing happens if none is.
     */
    fun showCloseSession() {
        val frag = getVisibleFragment()
        if (frag is ProductCollectionFragment) {
            frag.showCloseSession()
        } else if (frag is SynchronizationCollectionFragment) {
            frag.showCloseSession()
        } else if (frag is ConfigurationCollectionFragment) {
            frag.showCloseSession()
        }
    }

    // Opens the notifications page in the default browser
    private fun fetchNotifications(){
        // Needs a stored user for codUser, because the result's data is asserted non-null and
        // cast. An empty URL from the service is treated like being offline and shows the same
        // no-connection message.
        if(NetworkHelper.isOnline(this)) {
            val database = AppDatabase.getInstance(this)
            val externalsServices = ExternalsServices(this, database)
            val userServices = UserServices(this, database)
            val user = userServices.getUserByCodUser(codUser).data!! as UserModel
            val url = externalsServices.getExternalUrl(user, TypesExternalsUrlEnum.NOTIFICATIONS, 0, "", null)
            if(url.isNotEmpty()){
                openUrl(url)
            } else {
                openMessage(MessageType.WITHOUT_CONEXION_GENERIC)
            }
        } else {
            openMessage(MessageType.WITHOUT_CONEXION_GENERIC)
        }
    }

    /**
     * Builds the dialog from the MessageModel text for this type and shows it under the message's
     * tag. show throws IllegalStateException once the activity has saved its state, and the
     * message is then dropped.
     */
    private fun openMessage(message: MessageType){
        val messageDialog = MessageModel.getMessage(message, this)
        try {
            val dialog = CustomDialog.BundleIntents.newInstance(messageDialog.img, messageDialog.title, messageDialog.message, messageDialog.url, messageDialog.option, messageDialog.btn1, messageDialog.btn2)
            dialog!!.show(supportFragmentManager, messageDialog.tag)
        } catch (e: IllegalStateException){}
    }

    /**
     * Opens the URL through a selector for the browser app's main activity. A malformed URI, or no
     * browser installed, is caught, and nothing opens.
     */
    fun openUrl(url: String){
        try {

            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)

            intent.data = Uri.parse(url)
            ContextCompat.startActivity(this, intent, null)

        } catch (e: java.lang.IllegalArgumentException) {
        }catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Cancel on the no-connection dialog leads to the Wi-Fi settings screen. For the license
     * message it opens the license check on the position-0 product page.
     */
    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        if(url == MessageType.WITHOUT_CONEXION_GENERIC.messageType){
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } else if (url == MessageType.LICENCE_ADDED.messageType) {
            val frag = supportFragmentManager.findFragmentByTag("f0")
            (frag as ProductCollectionFragment).openCheckLicense()
        }
    }

}
