/*
 * Shows an exit dialog whose three buttons share one listener that branches on the clicked view's
 * id. The constructor stores the title and message, and onCreate inflates the layout and binds
 * them. Confirm dismisses, then tells DonutGameActivity to close and send its exit message. The
 * middle button runs the activity's myAppAssessment, and cancel only dismisses.
 */
package com.ixleria.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixleria.luoji.DonutGameActivity;
import com.ixleria.luoji.R;

/**
 * 
 * 自定义退出应用的对话框
 *
 */
public class ComtonDialog extends Dialog {

	View.OnClickListener customDialogListener;
	String title;
	Context context;
	String msg;
	public ComtonDialog(Context _context, String _title,String _msg) {
		super(_context);
		title = _title;
		context = _context;
		msg =_msg;
		    customDialogListener = new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					switch (v.getId()) {
					
					case R.id.dialog_ok_btn:
						ComtonDialog.this.dismiss();
						DonutGameActivity.appDialogCloseApp();
						DonutGameActivity.sendMSG_Exitapp();
						break;
					case R.id.dialog_min_btn:
						// This cast needs the dialog to be built with a DonutGameActivity as its
						// Context; any other Context throws ClassCastException when this button is
						// clicked.
						DonutGameActivity ac = (DonutGameActivity)context;
						ac.myAppAssessment();
						ComtonDialog.this.dismiss();
						break;
					case R.id.dialog_cancle_btn:
						ComtonDialog.this.dismiss();
						break;
					default:
						break;
					}
				}
			};
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cottom_dialog);
		setTitle(title);
		// The message text goes into the view with id dialog_title, while the title string becomes
		// the window title.
		TextView msgs = findViewById(R.id.dialog_title);
		msgs.setText(msg);
	
		Button okBtn = findViewById(R.id.dialog_ok_btn);
		Button minBtn = findViewById(R.id.dialog_min_btn);
		Button cancelBtn = findViewById(R.id.dialog_cancle_btn);
		okBtn.setOnClickListener(customDialogListener);
		minBtn.setOnClickListener(customDialogListener);
		cancelBtn.setOnClickListener(customDialogListener);
	}
}
