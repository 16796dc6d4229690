/*
 * Static helpers built on a Context: they read asset properties, look up resource ids by name, get
 * the app's label and icon, and end the process.
 */
package com.fenrinex.toolspublic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.Properties;

public class CYJHToolClass {

    /** Properties from an asset file; empty when the file cannot be read. */
    public static Properties readPropertites(Context context, String fileName) {
        Properties prop = new Properties();
        try {
            // A missing asset throws here and is caught, so the caller receives an empty
            // Properties.
            InputStream is = context.getAssets().open(fileName);
            prop.load(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop;
    }

    /** Resource id by name, type and package; 0 when there is none. */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // loadLabel falls back to the package name when the application has no label.
        return context.getApplicationInfo().loadLabel(pm).toString();
    }

    /** The package's launcher icon drawn into a bitmap. */
    public static Bitmap getIconbitMap(Context context, String packageName) {
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gets the system's default activity icon instead.
            icon = context.getPackageManager().getDefaultActivityIcon();
        }
        // A drawable already backed by a bitmap is returned as its own bitmap object, not a copy.
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Drawables without a fixed size report -1 here; Math.max keeps the bitmap at least 1x1,
        // so createBitmap does not throw.
        int w = Math.max(icon.getIntrinsicWidth(), 1);
        int h = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable has an empty area and draws nothing onto the canvas.
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    /** Closes the activity and ends the game's process. */
    public static void exitGameProcess(Activity activity) {
        activity.finish();
        // The process ends right after finish, so lifecycle callbacks that would run later may not
        // run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
