/*
 * Wraps a platform Dialog that has a message and two buttons, all inflated once in the
 * constructor. Both buttons first dismiss the dialog and then forward to the optional listener's
 * cancel or comfirm. Callers set the message with setTvcontent and then call show.
 */
package com.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.szshanhai.lorrador.R;

public class ToSettingDialog {
	private Context mContext;
	private Dialog mDialog;
	private View mDialogContentView;
	private onConfirmListener listener;
	private TextView tv_content;

	public ToSettingDialog(Context mContext, onConfirmListener listener) {
		this.mContext = mContext;
		this.listener = listener;
		init();
	}

	private void init() {
		// The content view is inflated with no parent and is attached to the dialog only at the
		// end of init.
		mDialog = new Dialog(mContext, R.style.custom_dialog2);
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_to_setting, null);
		//初始化控件
		Button cancel = mDialogContentView.findViewById(R.id.btn_dialog_delete_quxiao);
		Button comfrim = mDialogContentView.findViewById(R.id.btn_dialog_delete_comfrim);
		tv_content = mDialogContentView.findViewById(R.id.tv_dialog_delete);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The listener may be null, in which case either button only closes the dialog.
				if(listener !=null ){
					listener.cancel();
				}
			}
		});
		comfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener !=null ){
					listener.comfirm();
				}
			}
		});
		// Non-cancelable, so back presses and outside taps do not close it; only the two buttons
		// do.
		mDialog.setCancelable(false);
		mDialog.setContentView(mDialogContentView);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public void setTvcontent(String str){
		tv_content.setText(str);
	}

	public interface onConfirmListener {
		void comfirm();

		void cancel();
	}

}
