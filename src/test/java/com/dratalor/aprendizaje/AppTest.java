package com.dratalor.aprendizaje;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.model.PackageModel;
import com.dratalor.aprendizaje.model.ProductsUserModel;
import com.dratalor.aprendizaje.model.UserModel;
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository;
import com.dratalor.aprendizaje.repositories.db.ProductsDbRepository;
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository;
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.Date;

/** Each test starts the app afresh, as a new process would, on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void freshStart() throws Exception {
        AppDatabase.Companion.destroyInstance();
        Backend.shared().reset();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected AppDatabase db() {
        return AppDatabase.Companion.getInstance(context());
    }

    /** From the start, through onboarding and the login screen, as the user does. */
    protected Activity login(String user, String password) {
        Activity screen = Screens.click(Screens.launch(), "startButton");
        return loginOn(screen, user, password);
    }

    protected Activity loginOn(Activity loginScreen, String user, String password) {
        Screens.type(loginScreen, "userEditText", user);
        Screens.type(loginScreen, "passwordEditText", password);
        Screens.click(loginScreen, "cb_termsOfUse");
        return Screens.click(loginScreen, "enterLoginButton");
    }

    /** From the start: log in, open the product with that title on its units. */
    protected Activity units(String user, String password, String product) {
        return Screens.clickInRow(login(user, password), product, "row_product_image_container");
    }

    /** Downloads the unit with that title from its row, as the user does, and waits for it. */
    protected void download(Activity units, String codProduct, String codUnit, String title) {
        Screens.clickInRow(units, title, "row_unit_pending");
        Screens.click(units, "btn2");
        Screens.waitUntil(() -> PackagesDbRepository.Companion.getByCodUnit(codProduct, codUnit, db()).isDownloaded());
    }

    /** A unit of a product of that user downloaded, as a download leaves it: its rows and its folder's file. */
    protected File downloadedUnit(String codUser, String codProduct, int idCourse, String course, String codUnit, String date) throws Exception {
        ProductsDbRepository.Companion.saveAll(Collections.singletonList(
                new ProductsUserModel(codProduct, codUser, idCourse, course, null, null)), db());
        PackagesDbRepository.Companion.saveAll(Collections.singletonList(new PackageModel(codProduct + codUnit, codUnit, "url", date,
                false, codUnit + ".zip", codProduct, "NONE", "", 0, true, 1)), db());
        File unit = downloads(codProduct + "/" + codUnit + "/unidad.json");
        assertTrue(unit.getParentFile().mkdirs() && unit.createNewFile());
        return unit;
    }

    /** A file under the app's downloaded products. */
    protected File downloads(String path) {
        return new File(context().getFilesDir(), "app_products_download/" + path);
    }

    /** The phone has a camera and the user has let the app use it. */
    protected void grantCamera() {
        Application app = (Application) context();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A user stored as a past login left it: a student of the stand-in, password kept apart. */
    protected UserModel storeUser(String codUser, String user, String password, long lastLogin, boolean logged) {
        UserModel model = new UserModel(codUser, "ES", 4, false, null, user, "", "jwt", "http://127.0.0.1:1/api/", "ES",
                user, password, "es", 10, 2, ",", new Date(lastLogin), logged);
        UsersDbRepository.Companion.save(model, db(), context());
        return model;
    }
}
