/*
 * Shows a titled, cancelable list of strings in an AlertDialog and passes the tapped string to the
 * ListDialogListener stored earlier through setOnListener.
 */
package com.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.szshanhai.lorrador.R;

public class CommonListDialog extends CommonDialog<ListDialogListener>{

    private Context mContext;

    private AlertDialog.Builder builder;

    // 列表回调接口，通过抽象类重新赋值实现回调
    private ListDialogListener listener;

    /**
     * The title is fixed here, and the builder is kept so that showSimpleListDialog can attach the
     * adapter later.
     */
    public CommonListDialog(Context context,int titleRes) {
        mContext = context;
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle(titleRes);
    }

    @Override
    public void setOnListener(ListDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void showSimpleListDialog(String[] Items) {

        ArrayAdapter my_arrayAdapter = new ArrayAdapter(mContext, R.layout.layout_list_dialog, R.id.dialog_text, Items);
        // 列表点击时触发回调
        builder.setAdapter(my_arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index, so it picks the matching entry from the same Items array
                // that backs the adapter.
                listener.result(Items[which]);
            }
        });
        // 构造对话框
        builder.setCancelable(true);
        AlertDialog dialog=builder.create();
        dialog.show();
    }
}
