package com.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.szshanhai.lorrador.R;

/**
 * Says why the app asks for permissions before the system prompt opens; confirm goes on to the
 * prompt, cancel just closes it.
 */
public class PermissionDialog {
	private Dialog mDialog;
	private onConfirmListener listener;

	public PermissionDialog(Context mContext, onConfirmListener listener) {
		this.listener = listener;
		mDialog = new Dialog(mContext, R.style.custom_dialog2);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_to_setting, null);
		((TextView) view.findViewById(R.id.tv_dialog_delete)).setText(R.string.permission_explain);
		view.findViewById(R.id.btn_dialog_delete_quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_dialog_delete_comfrim).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				PermissionDialog.this.listener.comfirm();
			}
		});
		// Only the two buttons close it.
		mDialog.setCancelable(false);
		mDialog.setContentView(view);
	}

	public void show() {
		mDialog.show();
	}

	public interface onConfirmListener {
		void comfirm();
	}
}
