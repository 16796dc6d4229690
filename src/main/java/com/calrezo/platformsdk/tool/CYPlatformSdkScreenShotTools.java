package com.calrezo.platformsdk.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截图: saves what a dialog shows as a PNG and tells the media scanner, so the picture (for
 * example a new account's name and password) appears in the gallery.
 */
public class CYPlatformSdkScreenShotTools {

    public static void shoot(final Context context, final Dialog dialog, final File file) {
        // The page calls in on a bridge thread; views are drawn on the UI thread.
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = dialog.getWindow().getDecorView();
                FileOutputStream out = null;
                try {
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                    file.getParentFile().mkdirs();
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }
}
