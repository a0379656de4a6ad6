package com.dratalor.aprendizaje.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import androidx.core.content.FileProvider;

import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager;
import com.dratalor.aprendizaje.application.ApplicationController;
import com.google.firebase.FirebaseApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Part of the host, not of the app. On a device, the FirebaseInitProvider that the Firebase
 * libraries declare in the manifest initialises FirebaseApp before Application.onCreate runs.
 * Robolectric starts no manifest provider before the application (its issue 8461), so this does
 * that step, then runs ApplicationController's own onCreate. Before that it makes sure that the
 * stand-in backend of this run is up, that the key store stand-in is installed and that the storage
 * reports free space (some 2 GB), since on a device all three are there before the app. Each test
 * is a new process on a device, but not here: the FileProvider's paths, kept in a static cache,
 * would still name the files folder of the test before, and the analytics manager, a singleton,
 * would still hold the services of the apps before; both start empty, as in a new process.
 */
@Implements(value = ApplicationController.class, isInAndroidSdk = false)
public class ShadowApplicationController extends ShadowApplication {
    @RealObject
    private ApplicationController realApplication;

    @Implementation
    protected void onCreate() {
        Backend.shared();
        AndroidKeyStoreProvider.install();
        ShadowStatFs.registerStats(realApplication.getFilesDir(), 1_000_000, 500_000, 500_000);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        AnalyticsManager.Companion.getInstance().getServices().clear();
        FirebaseApp.initializeApp(realApplication);
        reflector(ApplicationControllerReflector.class, realApplication).onCreate();
    }

    @ForType(ApplicationController.class)
    interface ApplicationControllerReflector {
        @Direct
        void onCreate();
    }
}
