package com.aldavio.sdk.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.aldavio.sdk.msdk.api.PKSIMApplication;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J1's agreement gate: the launcher asks once, remembers the answer and opens the main activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PKSIMApplication.class)
public class PermissonActivityTest {

    private static final String MAIN_ACTION = "com.brarevia.lzz.bai_mainActivity";

    @Test
    public void firstLaunchAsksAndAgreeingOpensMainThenSecondLaunchSkipsTheDialog() {
        PermissonActivity first = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        button(dialog, "同意").performClick();

        assertFalse(dialog.isShowing());
        assertTrue(SDKDataConfig.getISAgree(first));
        assertEquals(MAIN_ACTION, shadowOf(first).getNextStartedActivity().getAction());
        assertTrue(first.isFinishing());

        PermissonActivity second = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MAIN_ACTION, shadowOf(second).getNextStartedActivity().getAction());
        assertTrue(second.isFinishing());
    }

    @Test
    public void decliningStaysOnTheGate() {
        PermissonActivity activity = Robolectric.buildActivity(PermissonActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        button(dialog, "不同意").performClick();

        assertTrue(dialog.isShowing());
        assertFalse(SDKDataConfig.getISAgree(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private static Button button(Dialog dialog, String text) {
        Button found = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no button " + text, found != null);
        return found;
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
