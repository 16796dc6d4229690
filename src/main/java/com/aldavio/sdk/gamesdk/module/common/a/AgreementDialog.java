package com.aldavio.sdk.gamesdk.module.common.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;

/**
 * Agreement dialog shown before the game starts: a line of text with a decline and an agree
 * button. Agree closes it and reports onSuccess; decline reports onFail and keeps it open, so the
 * user can still agree. Back and outside touches do not close it.
 */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context, final SIMResultListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText("请阅读并同意《用户协议》和《隐私政策》后进入游戏");
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button decline = new Button(context);
        decline.setText("不同意");
        Button agree = new Button(context);
        agree.setText("同意");
        buttons.addView(decline, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSuccess(new Bundle());
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFail(-1, "未同意用户协议");
            }
        });
    }
}
