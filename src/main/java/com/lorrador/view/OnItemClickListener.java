/*
 * Callback handing a clicked row's view and its adapter position to the caller.
 */
package com.lorrador.view;

import android.view.View;

/**
 * 回调接口， OnItemClickListener，将点击事件的监听交给外部调用者
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
