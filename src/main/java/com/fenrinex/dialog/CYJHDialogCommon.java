/*
 * Builds a confirm dialog from layout, style and drawable resources found by name. The dialog
 * cannot be cancelled, so pressing a button is the only way to close it. The message alignment,
 * the right button's colour and the three button texts come from the constructor arguments. Left,
 * right and center presses report codes 1, 2 and 3 to the listener, and showType decides which of
 * the two button rows is shown.
 */
package com.fenrinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.fenrinex.toolspublic.CYJHToolClass;

public class CYJHDialogCommon extends Dialog {
    Context context;
    CYJHSdkCallBackResultListener listener;
    /**
     * The theme is set on the dialog's context before the layout is inflated, so the views use
     * that style.
     */
    public CYJHDialogCommon(Context context, final CYJHSdkCallBackResultListener listener, int showType,
                            String content, String lefttext, String righttext, String centertext,
                            boolean centerMessage,boolean isExit,final boolean closeOnRight){
        super(context);
        this.context=context;
        this.listener=listener;
        getContext().setTheme(CYJHToolClass.getIdByName("zx_style_dialog", "style", context.getPackageName(), context));
        View root = View.inflate(context, CYJHToolClass.getIdByName("zxjh_common_layout_view", "layout", context.getPackageName(), context), null);
        setContentView(root);
        // Back presses do not dismiss the dialog, so the listener only ever receives one of the
        // three button codes.
        setCancelable(false);
        // Row one holds the center button and row two holds the left and right pair, as the
        // showType branch below shows.
        View hooyou_linear_layout_two=findViewById(CYJHToolClass.getIdByName("chenyou_linear_layout_two", "id", context.getPackageName(), context));
        View hooyou_linear_layout_one=findViewById(CYJHToolClass.getIdByName("chenyou_linear_layout_one", "id", context.getPackageName(), context));
        Button leftbtn=(Button)findViewById(CYJHToolClass.getIdByName("chenyou_close_button", "id", context.getPackageName(), context));
        Button rightbtn=(Button)findViewById(CYJHToolClass.getIdByName("chenyou_down_button", "id", context.getPackageName(), context));
        Button centbtn=(Button)findViewById(CYJHToolClass.getIdByName("chenyou_one_close", "id", context.getPackageName(), context));
        TextView message=(TextView)findViewById(CYJHToolClass.getIdByName("chenyou_id_dialog_message", "id", context.getPackageName(), context));
        if(centerMessage){
            message.setGravity(Gravity.CENTER);
        }else{
            message.setGravity(Gravity.LEFT);
        }
        // isExit chooses the orange right button, otherwise the green one.
        if(isExit){
            rightbtn.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_dialog_button_orange", "drawable", context.getPackageName(), context));
            
        }else{
            rightbtn.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_dialog_button_green", "drawable", context.getPackageName(), context));
        }
        message.setText(content);
        leftbtn.setText(lefttext);
        rightbtn.setText(righttext);
        centbtn.setText(centertext);
        // The left and center buttons dismiss the dialog before the callback runs, so the listener
        // can open another dialog without this one still showing.
        leftbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                CYJHDialogCommon.this.dismiss();
                listener.onCallback(1, new Bundle());
            }
        });
        rightbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // When closeOnRight is false the dialog stays open, so each press sends 2 again.
                if(closeOnRight){
                    CYJHDialogCommon.this.dismiss();
                }
                listener.onCallback(2, new Bundle());
            }
        });
        centbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                CYJHDialogCommon.this.dismiss();
                listener.onCallback(3, new Bundle());
            }
        });
        //showType  1显示第一组按钮   2显示第二组按钮
        if(showType==1){
            hooyou_linear_layout_one.setVisibility(View.VISIBLE);
            hooyou_linear_layout_two.setVisibility(View.GONE);
        }else if(showType==2){
            hooyou_linear_layout_two.setVisibility(View.VISIBLE);
            hooyou_linear_layout_one.setVisibility(View.GONE);
        }
    }
}
