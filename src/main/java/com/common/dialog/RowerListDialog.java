/*
 * Works like CommonListDialog, but its nested RowerDialogListener receives both the tapped row's
 * position and its text. The title can be a string or a string resource id. The builder made in
 * either constructor is reused when showSimpleListDialog attaches the adapter, makes the dialog
 * cancelable, and creates and shows it.
 */
package com.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.szshanhai.lorrador.R;

public class RowerListDialog extends CommonDialog<RowerListDialog.RowerDialogListener> {

    private static final String TAG = "RowerListDialog";

    private Context mContext;

    private AlertDialog.Builder builder;

    // 列表回调接口，通过抽象类重新赋值实现回调
    private RowerDialogListener listener;

    /**
     * Takes a literal title string; the other constructor takes a resource id and is otherwise
     * identical.
     */
    public RowerListDialog(Context context, String title) {
        mContext = context;
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
    }

    public RowerListDialog(Context context, int title) {
        mContext = context;
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
    }

    @Override
    public void setOnListener(RowerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void showSimpleListDialog(String[] Items) {

        ArrayAdapter my_arrayAdapter = new ArrayAdapter(mContext, R.layout.layout_list_dialog, R.id.dialog_text, Items);
        // 列表点击时触发回调
        builder.setAdapter(my_arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // position indexes the adapter, which wraps Items, so tapping the third row gives
                // result(2, Items[2]).
                listener.result(position, Items[position]);
            }
        });
        // 构造对话框
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public interface RowerDialogListener {
        void result(int position,String item);
    }
}
