/*
 * Checks joining a group from a product's units: a key for another course shows an error, while
 * the course's own key closes the dialog and is saved on the product row.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.repositories.db.ProductsDbRepository;

import org.junit.Test;

public class JoinGroupTest extends AppTest {
    @Test
    public void aWrongKeyIsRefusedAndTheCoursesKeyJoinsItsGroup() {
        Activity units = units("ana", "ana123", "MATEMÁTICAS");
        Screens.click(units, "btn_join");
        Screens.type(units, "keyGroupEditText", "LENGUA2B");
        Screens.click(units, "btn_send");
        assertEquals("Revisa el código que te ha dado tu profesor.", ((TextView) Screens.find(units, "error_message")).getText().toString());
        Screens.type(units, "keyGroupEditText", "MATES1A");
        Screens.click(units, "btn_send");
        assertTrue(Screens.dialogs((FragmentActivity) units).isEmpty());
        // U100 and P1 are the codes Backend gives ana and MATEMÁTICAS; the key is read from the
        // first matching row.
        assertEquals("MATES1A", ProductsDbRepository.Companion.getByCodUserAndCodProduct("U100", "P1", db()).get(0).getKeyGroup());
    }
}
