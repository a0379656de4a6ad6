/*
 * Handles navigation and side effects for screens that pass in their activity or context: ending a
 * session, opening the license and user-menu dialogs, launching a browser, showing alert dialogs
 * and opening a local file in another app. Ending a session first finds the user's products in the
 * database, collects their packages that are still waiting or downloading, and cancels them in the
 * application's download manager. Some launch failures are caught and either dropped or reported
 * with a toast.
 */
package com.dratalor.aprendizaje.modules.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsHelper
import com.dratalor.aprendizaje.application.ApplicationController
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.LauncherActivity
import com.dratalor.aprendizaje.modules.checkLicense.CheckLicenseDialog
import com.dratalor.aprendizaje.modules.userMenuDialog.UserMenuDialogFragment
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository
import com.dratalor.aprendizaje.repositories.db.ProductsDbRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.DownloadManager
import com.dratalor.aprendizaje.services.PackageDownloadState
import com.dratalor.aprendizaje.utils.CustomDialog
import com.dratalor.aprendizaje.utils.LanguageHelper
import java.io.File

abstract class BaseRouter {

    /**
     * Order matters: downloads are cancelled before the task is cleared, and CLEAR_TASK with
     * NEW_TASK starts LauncherActivity in a fresh task while finishAffinity closes this task's
     * activities, so Back cannot return to the signed-in screens.
     */
    fun closeSession(codUser: String, activity: FragmentActivity) {
        cancelAll(codUser, AppDatabase.getInstance(activity))
        // Resources.getSystem() reads the device configuration instead of the app's overridden
        // one, so the app language goes back to the device language.
        val currentLocale: String = Resources.getSystem().configuration.locale.getLanguage()
        LanguageHelper.setAppLocale(currentLocale, activity)
        // Blank values and false replace the analytics user properties, so later events are not
        // tied to the user who signed out.
        AnalyticsHelper.setUserProperties(activity,"","",false,"","","")
        val intent = Intent(activity, LauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
        activity.finishAffinity()
    }

    fun openCheckLicenses(codUser: String, camera: Boolean, activity: AppCompatActivity) {
        // The !! throws if newInstance returns null; with isCancelable false, Back and outside
        // taps do not close the dialog.
        val dialogFragment = CheckLicenseDialog.BundleIntents.newInstance(codUser, camera)!!
        dialogFragment.isCancelable = false
        dialogFragment.show(activity.supportFragmentManager, "CheckLicense")
    }

    fun openUrl(activity:Context, url:String){
        try {
            // The selector intent targets the default browser app; a malformed URL or a missing
            // browser is caught, and then nothing opens.
            val browserIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,Intent.CATEGORY_APP_BROWSER)
            browserIntent.data = Uri.parse(url)
            ContextCompat.startActivity(activity, browserIntent,null)
        }catch (e: IllegalArgumentException){
        }catch (e: ActivityNotFoundException){
        }
    }

    fun showAlert(dialogModel: DialogModel, activity: FragmentActivity){
        try {
            // The !! throws if newInstance returns null; an IllegalStateException from show, for
            // example after the state was saved, is swallowed and the alert is dropped.
            val dialogFragment = CustomDialog.BundleIntents.newInstance(dialogModel.img,dialogModel.title,dialogModel.message,dialogModel.url,dialogModel.option,dialogModel.btn1,dialogModel.btn2)!!
            dialogFragment.show(activity.supportFragmentManager,dialogModel.tag)
        }catch (e: IllegalStateException){

        }
    }

    fun showPiezaLocal(context: Context, path: String){
        val file  = File (path)
        // The MIME type is guessed from the path's extension and stays null for an unknown
        // extension, so the chooser then gets an untyped intent.
        val type: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path))

        if (file.exists()) {
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException, which is not caught here.
            val uri = FileProvider.getUriForFile(context, "com.dratalor.aprendizaje.provider", file)

            val i = Intent(Intent.ACTION_VIEW)
            i.setDataAndType(uri, type)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Grants the chosen app temporary read access to the content URI, since it cannot open
            // the private file path directly.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                ContextCompat.startActivity(context, Intent.createChooser(i,"Abrir"),null)
            } catch (e: ActivityNotFoundException) {
               Toast.makeText(context,"Ha sido imposible abrir el archivo", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(context,"No existe el fichero", Toast.LENGTH_LONG).show()
        }
    }

    fun showUserMenu(codUser:String, isUserEducamos: Boolean, activity: FragmentActivity) {
        val dialogFragment = UserMenuDialogFragment.BundleIntents.newInstance(codUser, isUserEducamos)!!
        dialogFragment.show(activity.supportFragmentManager, "CreateAcount")
    }

    /**
     * Does nothing when the database is null or no matching packages are found.
     */
    private fun cancelAll(codUser: String, db: AppDatabase?){
        val downloadManager = ApplicationController.getInstance().downloadManager

        getUnitIdsByCodUser(codUser, downloadManager, db)?.let { unitIds ->
            downloadManager.onCancelDownloads(unitIds)
        }
    }
    /**
     * Returns null if db is null or no products are found for the user. For example, packages
     * (P1,"u1") Downloading and (P1,"u2") in another state give [(P1,"u1")].
     */
    private fun getUnitIdsByCodUser(codUser: String, downloadManager: DownloadManager, db: AppDatabase?): List<Pair<String, String>>? {
        db ?: return null
        return ProductsDbRepository.getByCodUser(codUser, db)?.let { products ->
            PackagesDbRepository.getPackagesByCodProduct(products.map { it.codProduct }, db).filter {
                isPackageInQueue(it.codProducto, it.name, downloadManager)
            }.map {
                Pair(it.codProducto, it.name)
            }
        }
    }

    /**
     * Only waiting and downloading count as queued; any other state returns false, so finished
     * packages are never cancelled.
     */
    private fun isPackageInQueue(codProduct: String, codUnidad: String, downloadManager: DownloadManager): Boolean {
        val state = downloadManager.getPackageState(codProduct, codUnidad)
        return (state is PackageDownloadState.WaitingToDownload || state is PackageDownloadState.Downloading)
    }

}
