/*
 * A dialog that shows the given text followed by a fixed welcome suffix, then closes itself about
 * two seconds later. The countdown starts in the constructor on a background thread, not in show,
 * so showing the dialog late shortens the time it stays visible. The dismiss is moved onto the
 * activity's UI thread, so the context must be an Activity.
 */
package com.calrezo.platformsdk.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrinex.toolspublic.CYJHToolClass;

public class CYPlatformWelcomeDialog extends Dialog {
    private Context context;
    private String text;
    /**
     * Filled in onCreate from the inflated layout.
     */
    TextView textView;
    public CYPlatformWelcomeDialog(Context context_paras, String text_paras) {
        super(context_paras);
        context = context_paras;
        text = text_paras;
        // The timer thread sleeps, then asks the activity's UI thread to dismiss, because dialog
        // windows may only be touched there.
        new Thread(){
            public void run() {
                try {
                    // A delay of 2000 ms gives the roughly two seconds on screen, counted from
                    // construction.
                    Thread.sleep(2000);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The window went with the activity if it was destroyed meanwhile.
                            if (!((Activity) context).isDestroyed()) {
                                dismiss();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the dialog is not dismissed by this thread.
                    e.printStackTrace();
                }
            };
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied to the dialog's context after super.onCreate and before the layout
        // is inflated from that context.
        getContext().setTheme(
                CYJHToolClass.getIdByName(
                        "zxplatform_sdk_account_dialog", "style",
                        context.getPackageName(), context));
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(
                CYJHToolClass.getIdByName("zx_platform_welcome_dialog",
                        "layout", context.getPackageName(), context), null);
        textView = view.findViewById(CYJHToolClass.getIdByName(
                "text_login_welcome", "id", context.getPackageName(), context));
        // The content view fills the whole dialog window.
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // For example, text "player1" shows "player1，欢迎进入游戏".
        textView.setText(text + "，欢迎进入游戏");
    }

    @SuppressLint("NewApi")
    @Override
    public void show() {
        // The system UI flags are set after super.show, once the window has been shown.
        super.show();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            this.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }
     /**
      * Only calls the Dialog implementation; the timer thread relies on it.
      */
     public void dismiss() {
        super.dismiss();
    }

}
