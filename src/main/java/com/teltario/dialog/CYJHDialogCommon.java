/*
 * Shows a non-cancelable dialog with a message and left, right and center buttons, and reports
 * each tap to the listener as code 1 for left, 2 for right and 3 for center, each time with a new
 * empty Bundle. showType picks which of two button rows is visible, centerMessage sets the text
 * alignment, isExit sets the right button's color, and closeOnRight decides whether a right tap
 * also closes the dialog. The layout, style, ids and drawables are all looked up by name, type and
 * the app's package through CYJHToolClass.getIdByName.
 */
package com.teltario.dialog;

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

	public CYJHDialogCommon(Context context,CYJHSdkCallBackResultListener listener,int showType,String content,String lefttext,String righttext,String centertext,boolean centerMessage,boolean isExit,boolean closeOnRight) {
		super(context);
		this.context=context;
		this.listener=listener;
		this.getContext().setTheme(CYJHToolClass.getIdByName("hooyou_style_dialog", "style", context.getPackageName(), context));
		View root = View.inflate(context,
				CYJHToolClass.getIdByName("cyjh_common_layout_view", "layout", context.getPackageName(), context), null);
		this.setContentView(root);
        // With cancel turned off, neither the back key nor a tap outside closes the dialog, so
        // only the button handlers below can dismiss it.
        this.setCancelable(false);
		View hooyou_linear_layout_two = this.findViewById(CYJHToolClass.getIdByName(
				"chenyou_linear_layout_two", "id", context.getPackageName(), context));
		View hooyou_linear_layout_one = this.findViewById(CYJHToolClass.getIdByName(
				"chenyou_linear_layout_one", "id", context.getPackageName(), context));
		Button  leftbtn = (Button) this.findViewById(CYJHToolClass.getIdByName("chenyou_close_button", "id",context.getPackageName(), context));
		Button  rightbtn = (Button) this.findViewById(CYJHToolClass.getIdByName("chenyou_down_button", "id",context.getPackageName(), context));
		Button  centbtn = (Button) this.findViewById(CYJHToolClass.getIdByName("chenyou_one_close", "id",context.getPackageName(), context));
		TextView message=(TextView) this.findViewById(CYJHToolClass.getIdByName("chenyou_id_dialog_message", "id",context.getPackageName(), context));
		if (centerMessage) {
			message.setGravity(Gravity.CENTER);
		} else {
			message.setGravity(Gravity.LEFT);
		}
		// Only the right button's background depends on isExit: orange when true, green
		// otherwise.
		if (isExit) {
			rightbtn.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_dialog_button_orange", "drawable", context.getPackageName(), context));
		} else {
			rightbtn.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_dialog_button_green", "drawable", context.getPackageName(), context));
		}
		
		message.setText(content);
		leftbtn.setText(lefttext);
		rightbtn.setText(righttext);
		centbtn.setText(centertext);
		leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				// Dismisses first and then notifies, so the listener runs after the dialog has
				// been told to close.
				listener.onCallback(1, new Bundle());
			}
		});
		rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With closeOnRight false the dialog stays open, and code 2 is reported again on every
				// tap.
				if (closeOnRight) {
					dismiss();
				}
				listener.onCallback(2, new Bundle());
			}
		});

		centbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				listener.onCallback(3, new Bundle());
			}
		});

		// showType 1 shows row one and hides row two, and 2 does the reverse; any other value
		// leaves both rows as the layout declares them.
		if (showType==1) {
			hooyou_linear_layout_one.setVisibility(View.VISIBLE);
			hooyou_linear_layout_two.setVisibility(View.GONE);
		} else if(showType==2) {
			hooyou_linear_layout_two.setVisibility(View.VISIBLE);
			hooyou_linear_layout_one.setVisibility(View.GONE);
		}
	}
	
}
