/*
 * Application subclass that installs MultiDex when its base context is attached. In onCreate it
 * stores itself as the static instance, registers and initializes a FirebaseAnalyticsService
 * through AnalyticsManager, and enables Crashlytics collection. The DownloadManager is built from
 * the AppDatabase instance on first access.
 */
package com.dratalor.aprendizaje.application

import android.app.Application
import android.content.Context

import androidx.annotation.Keep
import androidx.multidex.MultiDex

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.services.FirebaseAnalyticsService
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.DownloadManager

/**
 * Because this is "pro", the IsOnline setter ignores every write and IsOnline stays true.
 */
private const val FLAVOR = "pro"

@Suppress("protected_in_final")
@Keep
class ApplicationController :  Application() {

    /**
     * Created on first read; the !! in setupDownloadManager throws NullPointerException if
     * AppDatabase.getInstance returns null.
     */
    val downloadManager by lazy { setupDownloadManager() }
    override fun attachBaseContext(base: Context?) {super.attachBaseContext(base);MultiDex.install(this)}

    //region Estado conexion
    private var _isOnline:Boolean = true
    var IsOnline: Boolean
        get() {  return _isOnline }
        set(value) {if(FLAVOR == "qa" ) _isOnline = value ; }
    //endregion

    @Keep
    companion object {
        /**
         * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException; the
         * JVM getter is named instance.
         */
        @get:JvmName("instance")
        lateinit var instance: ApplicationController
            private set
        fun getInstance() = instance
    }

    //region Ciclo de vida
    override fun onCreate() {
        super.onCreate()

        //Analytics
        instance = this
        val firebaseAnalyticsService = FirebaseAnalyticsService()
        AnalyticsManager.instance.addService(firebaseAnalyticsService)
        AnalyticsManager.instance.initialize(this)

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    }
    //endregion

    private fun setupDownloadManager(): DownloadManager {
        val db = AppDatabase.getInstance(this)
        return DownloadManager(context = this,db!!)
    }
}
