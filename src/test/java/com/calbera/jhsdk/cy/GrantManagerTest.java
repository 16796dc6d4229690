/*
 * Checks GrantManager.checkPermissions with one permission already granted and two not. The
 * granted one is answered at once; the others are answered only after GrantActivity requests them
 * and gets the result, each as granted or denied, in the order asked.
 */
package com.calbera.jhsdk.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import testsupport.Phone;

/** J15: the app's permission helper answers each permission, the missing ones after GrantActivity asked. */
@RunWith(RobolectricTestRunner.class)
public class GrantManagerTest {

    @Test
    public void grantedPermissionsAnswerAtOnceAndTheOthersAfterTheGrantActivity() {
        // Granting CAMERA beforehand makes it the permission answered without any prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        GrantManager.getInstance().checkPermissions(game,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS},
                new GrantCallback() {
                    public void onGranted(String permission) {
                        answers.add("granted " + permission);
                    }

                    public void onGrantDeny(String permission) {
                        answers.add("denied " + permission);
                    }

                    public void onGrantNoSupport(String permission) {
                        answers.add("unsupported " + permission);
                    }
                });
        // Answered synchronously, before GrantActivity has even been followed.
        assertEquals(List.of("granted " + Manifest.permission.CAMERA), answers);

        // GrantActivity is started to ask for the rest.
        Activity grant = Phone.follow();
        assertEquals(GrantActivity.class, grant.getClass());
        ShadowActivity.PermissionsRequest asked = shadowOf(grant).getLastRequestedPermission();
        // The results line up with the requested order, so RECORD_AUDIO is granted and
        // READ_CONTACTS denied; this relies on GrantActivity asking for the two in the order
        // given.
        grant.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The later answers are appended after the earlier CAMERA one, so the list shows the full
        // order.
        assertEquals(List.of("granted " + Manifest.permission.CAMERA, "granted " + Manifest.permission.RECORD_AUDIO,
                "denied " + Manifest.permission.READ_CONTACTS), answers);
        // GrantActivity closes itself once the result is delivered.
        assertTrue(grant.isFinishing());
    }
}
