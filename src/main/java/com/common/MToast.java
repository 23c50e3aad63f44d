/*
 * Shows short toasts for two fixed string resources: one after a setting succeeds and one after
 * communication fails.
 */
package com.common;

import android.content.Context;
import android.widget.Toast;

import com.szshanhai.lorrador.R;

/**
 * @Description: 自定义显示提示
 */

public class MToast {

    public static void succeed(Context context) {
        Toast.makeText(context, R.string.main_setting_succeed, Toast.LENGTH_SHORT).show();
    }
    public static void failure(Context context) {
        Toast.makeText(context, R.string.main_communication_failure, Toast.LENGTH_SHORT).show();
    }


}
