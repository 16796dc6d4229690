import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer;
import testsupport.Phone;

/**
 * The app's start as a phone runs it, with the servers' stand-in: the manifest's Application, the
 * launcher activity and its agreement, then the main activity that sets the SDK going. Prints what
 * the screen shows and each callback that reaches the game. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final Set<Dialog> seenDialogs = new HashSet<>();
    private int seenToasts;

    @Test
    public void start() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Phone.open(launch);
        screen(launcher);
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("The user taps [同意]");
        Phone.tap(agreement, "同意");

        Activity main = Phone.follow();
        screen(main);
        // The rest of the start comes from the network and the SDK's own pages (permission
        // prompts): it is over once the game heard InitCallback and nothing new came for 2 s.
        long end = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end
                && !(Phone.toasted("InitCallback") && System.currentTimeMillis() - quietSince > 2000)) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity opened = Phone.follow();
            if (opened != null) {
                screen(opened);
                if (shadowOf(opened).getLastRequestedPermission() != null) {
                    System.out.println("The system asks for " + String.join(", ",
                            shadowOf(opened).getLastRequestedPermission().requestedPermissions) + "; the user allows");
                    Phone.answerPermissions(opened, true);
                }
            }
            if (opened != null | news()) {
                quietSince = System.currentTimeMillis();
            }
            sleep();
        }
        System.out.println("Splash time passes");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen(main);
    }

    private void screen(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View decor = activity.getWindow().getDecorView();
        if (decor instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) decor;
            for (int i = 1; i < group.getChildCount(); i++) {
                System.out.println("  over it: " + group.getChildAt(i).getClass().getSimpleName());
            }
        }
        for (String text : Phone.texts(decor)) {
            System.out.println("  " + text);
        }
        news();
    }

    /** Prints the dialogs and toasts shown since the last look; true when there were any. */
    private boolean news() {
        boolean any = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && seenDialogs.add(dialog)) {
                System.out.println("  dialog: " + Phone.texts(dialog.getWindow().getDecorView()));
                any = true;
            }
        }
        List<String> toasts = Phone.toasts();
        for (; seenToasts < toasts.size(); seenToasts++) {
            String toast = toasts.get(seenToasts);
            System.out.println((toast.matches("^[A-Za-z]+Callback .*") ? "  the game hears: " : "  toast: ") + toast);
            any = true;
        }
        return any;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
