/*
 * Shows a local HTML help page in a WebView, chosen by the app's configured language or by the
 * system locale. After each page load it calls the page's changeVersion script with the app
 * version string. The activity is exposed to page scripts under the name changeVersionJs. The up
 * button closes the screen.
 */
package com.lorrador.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.language.LanguageConfig;
import com.common.language.LanguageManage;
import com.lorrador.ui.base.BaseActivity;
import com.szshanhai.lorrador.R;

import java.util.Locale;

public class ConnectHelpActivity extends BaseActivity {

    @BindView(R.id.webview_help)
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_help);
        setStatusBarFullTransparent();
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.main_option_help);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final String appVersion = this.getResources().getString(R.string.app_version);
        // A transparent background lets the activity's own background show behind the page; alpha
        // runs from 0 to 255, and 0 is fully clear.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(this, "changeVersionJs");
        LanguageConfig languageConfig = LanguageConfig.newInstance(this);
        Locale locale;
        // "auto" means follow the system: API 24 and above takes the first entry of the user's
        // locale list, and older versions take the default locale.
        if (languageConfig.getLanguageValue().equals("auto")) {
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
        } else {
            // Otherwise the stored language and country values build the locale; for example, "ru"
            // with "RU" gives language "ru".
            locale = new Locale(languageConfig.getLanguageValue(), languageConfig.getCountryNameValue());
        }

        String languageValue = locale.getLanguage();

        // Only the language part is compared, so zh_TW and zh_CN both open help.html, and any
        // language other than zh, en or ru falls back to the English page.
        if (languageValue.equals("zh")) {
            webView.loadUrl("file:///android_asset/help.html");
        } else if (languageValue.equals("en")) {
            webView.loadUrl("file:///android_asset/help_en.html");
        } else if (languageValue.equals("ru")) {
            webView.loadUrl("file:///android_asset/help_ru.html");
        } else {
            webView.loadUrl("file:///android_asset/help_en.html");
        }
        // On each finished page load, including reloads, the version string is pushed into the
        // page through a javascript: URL.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The version is placed inside single quotes without escaping, so it must contain
                // no single quote for the script to stay valid.
                webView.loadUrl("javascript:changeVersion('" + appVersion + "')");

            }
        });
        LanguageManage.changLanguage(this, languageValue);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
