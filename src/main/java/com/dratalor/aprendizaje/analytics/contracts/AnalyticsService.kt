/*
 * Contract that each analytics backend implements and that AnalyticsManager also implements to fan
 * calls out.
 */
package com.dratalor.aprendizaje.analytics.contracts

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

interface AnalyticsService {
    fun initialize(contex:Context)
    /**
     * By default this getter returns every Event and the setter discards any assignment.
     */
    var trackingEvents: Array<Event>
        get() = Event.values()
        set(_){}
    fun trackEvent(event: Event)
    fun trackEvent(event: Event, parameters:Map<String, String>?)
    fun trackEvent(context: Context, event: Event, parameters: Map<String, String>?)
    fun setScreenName(activity: AppCompatActivity, screenName:String?, screenClass: String?)
    /**
     * Defaults to accepting every event, so AnalyticsManager forwards all of them unless a service
     * overrides this.
     */
    fun souldTrack(event: Event) = true
}
