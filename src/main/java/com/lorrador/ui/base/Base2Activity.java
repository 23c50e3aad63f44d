/*
 * Gives every screen built on it the app's look and language. On creation it colors the navigation
 * bar with the main theme color on API 21 and above, then applies the custom screen density.
 * Before the base context is attached, that context is swapped for one that carries the chosen
 * locale.
 */
package com.lorrador.ui.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.common.ScreenAdaptUtil;
import com.common.language.LanguageManage;
import com.szshanhai.lorrador.R;

public class Base2Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // API 23 and above read the color through ContextCompat. API 21–22 read it straight
            // from the resources.
            if (Build.VERSION.SDK_INT > 22) {
                color = ContextCompat.getColor(this, R.color.c_main_theme);
            } else {
                color = getResources().getColor(R.color.c_main_theme);
            }
            getWindow().setNavigationBarColor(color);
        }
        //适配屏幕
        ScreenAdaptUtil.setCustomDensity(this,getApplication());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale has to be applied before super.attachBaseContext, so that resources load in
        // the selected language.
        newBase = LanguageManage.setLocale(newBase);
        super.attachBaseContext(newBase);
    }
}
