/*
 * Covers the product list of the main menu after a login. Products are listed with their files
 * unpacked into downloads, the bottom tabs switch the pager, and a second user gets the settings
 * tab. The list is also shown from local storage when offline. Tapping a product opens its units
 * directly, or first asks for a course. Last, the course dialog is rebuilt from parcelled
 * arguments, the way a process restart gives them back, and it closes when no presenter is set.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity;
import com.dratalor.aprendizaje.modules.productCollection.subviews.ProductCollectionCourseChoose;
import com.dratalor.aprendizaje.modules.unitCollection.UnitCollectionActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class ProductsTest extends AppTest {
    @Test
    public void theUsersProductsAreShownWithTheirFirstPackageUnzipped() {
        Activity menu = login("ana", "ana123");
        String screen = Screens.describe(menu);
        assertTrue(screen.contains("MATEMÁTICAS") && screen.contains("LENGUA"));
        // producto.json and the cover image have to be in place for the listed products.
        assertTrue(downloads("P1/producto.json").exists());
        assertTrue(downloads("P2/portadas/P2.png").exists());
        // No P1.zip may be left in the downloads folder, only its unpacked content.
        assertFalse(downloads("P1.zip").exists());
    }

    @Test
    public void theTabsChangeThePageAndATeacherHasTheConfiguration() {
        Activity menu = login("luis", "luis123");
        BottomNavigationView tabs = menu.findViewById(R.id.tabs);
        assertTrue(tabs.getMenu().findItem(R.id.menu_settings).isVisible());
        Screens.click(menu, "menu_sync");
        // The tab order maps to pager pages: sync is page 1 and settings page 2.
        assertEquals(1, ((ViewPager2) menu.findViewById(R.id.view_pager)).getCurrentItem());
        Screens.click(menu, "menu_settings");
        assertEquals(2, ((ViewPager2) menu.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void offlineTheStoredProductsAreShown() {
        login("ana", "ana123");
        // The network is cut only after the login, so the later launch must still reach the main
        // menu and fill the list from what the login stored.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity menu = Screens.launch();
        assertEquals(MainMenuActivity.class, menu.getClass());
        assertTrue(Screens.describe(menu).contains("LENGUA"));
    }

    @Test
    public void aProductOpensOnItsUnitsOrAsksForTheCourseFirst() {
        Activity menu = login("ana", "ana123");
        // LENGUA has more than one course on offer, so tapping it shows a course choice instead of
        // opening its units.
        Screens.clickInRow(menu, "LENGUA", "row_product_image_container");
        assertTrue(Screens.describe(menu).contains("2º ESO C"));
        Activity units = Screens.clickText(menu, "2º ESO C");
        assertEquals(UnitCollectionActivity.class, units.getClass());
        // The chosen course travels to the units screen as the IdCurso extra; the test expects 21
        // for 2º ESO C, and 0 would mean the extra is missing.
        assertEquals(21, units.getIntent().getIntExtra("IdCurso", 0));
        assertTrue(Screens.describe(units).contains("La comunicación"));

        // MATEMÁTICAS opens its units at once, with the product code as the CodProduct extra.
        units = Screens.clickInRow(menu, "MATEMÁTICAS", "row_product_image_container");
        assertEquals("P1", units.getIntent().getStringExtra("CodProduct"));
        assertTrue(Screens.describe(units).contains("Números naturales"));
    }

    /** After the process is restarted, the dialog's arguments come back from a parcel and its static presenter is unset. */
    @Test
    public void theCourseChoiceComesBackFromItsParcelledArguments() {
        FragmentActivity menu = (FragmentActivity) login("ana", "ana123");
        Screens.clickInRow(menu, "LENGUA", "row_product_image_container");
        DialogFragment shown = Screens.dialogs(menu).get(0);
        // Writing the arguments to a Parcel and reading them back gives a copy like the one a
        // restored process gets.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(shown.requireArguments());
        // The parcel has to be rewound to the start before reading, or readBundle would begin
        // after the written data.
        parcel.setDataPosition(0);
        // The test's class loader is passed so the parcelable values in the bundle can be rebuilt.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        shown.dismiss();

        ProductCollectionCourseChoose again = new ProductCollectionCourseChoose();
        again.setArguments(restored);
        again.show(menu.getSupportFragmentManager(), "Cursos");
        Screens.settle();
        assertTrue(Screens.describe(menu).contains("2º ESO C"));
        again.dismiss();

        // With the static presenter cleared, the dialog has nowhere to send a choice; the test
        // expects it to close itself, leaving no dialog on screen.
        ProductCollectionCourseChoose.ProductCollectionCourseChooseObject.setProductPresenter(null);
        ProductCollectionCourseChoose orphan = new ProductCollectionCourseChoose();
        orphan.setArguments(restored);
        orphan.show(menu.getSupportFragmentManager(), "Cursos");
        Screens.settle();
        assertTrue(Screens.dialogs(menu).isEmpty());
    }
}
