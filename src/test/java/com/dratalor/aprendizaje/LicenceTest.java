/*
 * Checks that a licence code refused by the server shows the refusal text, whether the code is
 * typed or read through the camera. Before each test the app gets camera permission and one
 * back-facing camera at index 0, so the scanner has a device to open.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.checkLicense.CheckLicenseCameraInput;
import com.google.android.gms.vision.CameraSource;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class LicenceTest extends AppTest {
    @Before
    public void aPhoneWithACamera() {
        grantCamera();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void aTypedCodeIsRefusedByTheLicenceServer() {
        Activity menu = login("ana", "ana123");
        Screens.click(menu, "add_license_button");
        // startButton in the licence dialog leads to typing the code by hand.
        Screens.click(menu, "startButton");
        Screens.type(menu, "et_license_code", "ABCDE-12345-FGHIJ");
        Screens.click(menu, "checkCode");
        assertEquals("La licencia no es válida.", ((TextView) Screens.find(menu, "tv_error")).getText().toString());
    }

    @Test
    public void aCodeSeenByTheCameraIsRefusedByTheLicenceServer() throws Exception {
        Activity menu = login("ana", "ana123");
        Screens.click(menu, "add_license_button");
        SurfaceView surface = (SurfaceView) Screens.find(menu, "surface_view");
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        // Firing the holder's callbacks makes the scanner start its camera source as if the
        // surface had just been created.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera input is the licence dialog's child fragment tagged CheckLicenseFragment1.
        CheckLicenseCameraInput scanner = (CheckLicenseCameraInput) Screens.dialogs((FragmentActivity) menu).get(0)
                .getChildFragmentManager().findFragmentByTag("CheckLicenseFragment1");
        Camera camera = null;
        // CameraSource keeps its Camera in a private field, found here by type through reflection;
        // if several match, the last one found is used.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                camera = (Camera) field.get(scanner.getCameraSource());
            }
        }
        // This is the first buffer the camera source gave the camera for preview frames.
        byte[] frame = shadowOf(camera).getAddedCallbackBuffers().get(0);
        Arrays.fill(frame, (byte) 0);
        byte[] code = "ABCDE-12345-FGHIJ\n".getBytes(StandardCharsets.ISO_8859_1);
        // The frame is cleared, then the code with a closing newline is written at its start
        // before the frame goes to the preview callback.
        System.arraycopy(code, 0, frame, 0, code.length);
        shadowOf(camera).invokePreviewCallback(frame);
        // The test waits for the refusal text to appear instead of asserting it at once.
        Screens.waitUntil(() -> Screens.describe(menu).contains("La licencia no es válida."));
    }
}
