/*
 * A lazily created singleton that forwards each analytics call to every registered service, in the
 * order they were added. The trackEvent calls reach a service only if its souldTrack accepts the
 * event, while initialize and setScreenName reach every service unconditionally.
 */
package com.dratalor.aprendizaje.analytics.contracts

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class AnalyticsManager private constructor() : AnalyticsService{

    private object Holder {
        val INSTANCE = AnalyticsManager()
    }
    companion object {
        @get:JvmName("instance")
        val instance: AnalyticsManager by lazy { Holder.INSTANCE }
        fun getInstance() = instance
    }


    /**
     * A service added after initialize has run is not initialised by that earlier call.
     */
    val services: MutableList<AnalyticsService> = mutableListOf()

    /**
     * Duplicates are not checked, so adding the same service twice makes it receive every call
     * twice.
     */
    fun addService(service: AnalyticsService) {
        services.add(service)
    }

    override fun initialize(contex: Context) {
        services.forEach {
            it.initialize(contex)
        }
    }

    override fun trackEvent(event: Event) {
        services.forEach {
            if (it.souldTrack(event) ){
                it.trackEvent(event)
            }
        }
    }

    override fun trackEvent(event: Event, parameters: Map<String, String>?) {
        services.forEach {
            if (it.souldTrack(event) ){
                it.trackEvent(event, parameters)
            }
        }
    }

    override fun trackEvent(context: Context, event: Event, parameters: Map<String, String>?) {
        services.forEach {
            if (it.souldTrack(event) ){
                it.trackEvent(context, event, parameters)
            }
        }
    }

    override fun setScreenName(activity: AppCompatActivity, screenName: String?, screenClass: String?) {
        services.forEach {
            it.setScreenName(activity, screenName, screenClass)
        }
    }

}
