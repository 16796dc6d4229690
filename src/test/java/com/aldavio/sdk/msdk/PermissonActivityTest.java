/*
 * Checks that the launcher PermissonActivity shows an agreement dialog on first launch and keeps
 * asking while the user refuses. On agreement it must store the answer through SDKDataConfig,
 * start the main activity by its action and finish, and a later launch must skip the dialog.
 */
package com.aldavio.sdk.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.aldavio.sdk.msdk.api.PKSIMApplication;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Phone;

/** J1's agreement gate: the launcher asks once, remembers the answer and opens the main activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PKSIMApplication.class)
public class PermissonActivityTest {

    private static final String MAIN_ACTION = "com.brarevia.lzz.bai_mainActivity";

    @Test
    public void firstLaunchAsksUntilAgreedThenSecondLaunchSkipsTheDialog() {
        // setup runs the full create, start and resume, so the dialog is already showing.
        PermissonActivity first = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Refusing keeps the dialog up, stores nothing and starts nothing.
        Phone.tap(dialog, "不同意");
        assertTrue(dialog.isShowing());
        assertFalse(SDKDataConfig.getISAgree(first));
        assertNull(shadowOf(first).getNextStartedActivity());

        // Agreeing dismisses the dialog, persists the answer and hands off to the main activity's
        // action before finishing.
        Phone.tap(dialog, "同意");
        assertFalse(dialog.isShowing());
        assertTrue(SDKDataConfig.getISAgree(first));
        assertEquals(MAIN_ACTION, shadowOf(first).getNextStartedActivity().getAction());
        assertTrue(first.isFinishing());

        // A second launch within the same test sees the stored agreement.
        PermissonActivity second = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        // A count of 1 means no new dialog: only the first launch's dialog is in the shown list.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MAIN_ACTION, shadowOf(second).getNextStartedActivity().getAction());
        assertTrue(second.isFinishing());
    }
}
