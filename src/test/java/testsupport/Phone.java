package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * What a phone does around the app under Robolectric: opens the activities the app starts (the
 * system's own pages are only named), answers the system's permission prompts, and reads what the
 * screen shows.
 */
public final class Phone {
    private Phone() {
    }

    /** Opens the next activity the app started, or returns null when none is waiting. */
    public static Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Activity opened = open(intent);
            if (opened != null) {
                return opened;
            }
        }
        return null;
    }

    /** Creates and shows the app's activity the intent resolves to; null for other apps' pages. */
    public static Activity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ActivityInfo activity = info == null ? null : info.activityInfo;
        if (activity == null || !app.getPackageName().equals(activity.packageName)) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("  (the system opens " + intent + ")");
            }
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(activity.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the activity's last permission prompt as the user would: allow or deny them all. */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The texts of every toast shown so far, oldest first. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        return texts;
    }

    /** True once a toast starting with the prefix was shown. */
    public static boolean toasted(String prefix) {
        for (String text : toasts()) {
            if (text.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The visible texts of a view tree, buttons in brackets. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            texts.add(view instanceof Button ? "[" + text + "]" : text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The dialog on the screen, once one shows. */
    public static Dialog dialog() {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the visible button with this label in the dialog. */
    public static void tap(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + texts(dialog.getWindow().getDecorView()));
    }
}
