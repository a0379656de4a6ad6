/*
 * Checks that the analytics singleton lists the Firebase service first. It then adds a recording
 * service and confirms that logging in and opening a product send login and product_open events to
 * it.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager;
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsService;
import com.dratalor.aprendizaje.analytics.contracts.Event;
import com.dratalor.aprendizaje.analytics.services.FirebaseAnalyticsService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsTest extends AppTest {
    /** Keeps what the manager hands on, beside the app's own Firebase service. */
    private static class Recorder implements AnalyticsService {
        /**
         * Each event is kept as its name, plus a space and the parameter map's {key=value} text
         * when there are parameters.
         */
        final List<String> events = new ArrayList<>();

        @Override public void initialize(Context context) { }
        @Override public Event[] getTrackingEvents() { return Event.values(); }
        @Override public void setTrackingEvents(Event[] events) { }
        @Override public boolean souldTrack(Event event) { return true; }
        @Override public void trackEvent(Event event) { events.add(event.getEventName()); }
        @Override public void trackEvent(Event event, Map<String, String> parameters) { events.add(event.getEventName() + " " + parameters); }
        /**
         * The context overload forwards to the map overload, so both record events the same way.
         */
        @Override public void trackEvent(Context context, Event event, Map<String, String> parameters) { trackEvent(event, parameters); }
        @Override public void setScreenName(AppCompatActivity activity, String screenName, String screenClass) { }
    }

    @Test
    public void theLoginAndAnOpenedProductReachTheAnalyticsServices() {
        AnalyticsManager manager = AnalyticsManager.Companion.getInstance();
        // The manager is shared across the app, and its first service must be the Firebase one.
        assertTrue(manager.getServices().get(0) instanceof FirebaseAnalyticsService);
        Recorder recorder = new Recorder();
        manager.addService(recorder);

        units("ana", "ana123", "MATEMÁTICAS");
        String events = recorder.events.toString();
        // Because map text starts with "{", this line looks for a login event whose parameters
        // begin with screenName; the next line needs a product_open event with parameters and
        // codProduct=P1 somewhere in the record.
        assertTrue(events, events.contains("login {screenName="));
        assertTrue(events, events.contains("product_open {") && events.contains("codProduct=P1"));
    }
}
