/*
 * Splash screen. On create it loads the stored device protocol, starts a device connection and
 * empties the app's temp folder on a background thread. After 800 ms it opens MainActivity with a
 * fade and finishes itself, so Back never returns here.
 */
package com.lorrador;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velraria.DyDevice;
import com.velraria.manage.DevConnectDispatcher;
import com.lorrador.main.CommonVar;
import com.lorrador.main.PreferencesUtils;
import com.lorrador.ui.base.BaseActivity;
import com.szshanhai.lorrador.R;

import java.io.File;

public class LauncherActivity extends BaseActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        mContext = this;
        initApp();
        // The 800 ms delay starts after connect and cleanup have only been started, not completed,
        // so MainActivity may open while either is still running.
        new Handler().postDelayed(this::goActivity, 800);
    }

    private void goActivity() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void initApp() {
        connectDevice();
        clearFiles();
    }

    private void connectDevice() {
        DyDevice.deviceModel = PreferencesUtils.getDeviceProtocol(this);
        DevConnectDispatcher.connect(this);
    }

    private void clearFiles() {
        // Runs off the main thread so file deletion cannot stall the splash screen.
        new Thread(this::clearTempFile).start();
    }

    private void clearTempFile() {
        File[] tempFiles = CommonVar.getSpecificTempDir(this).listFiles();
        // listFiles returns null when the folder is missing or unreadable, leaving nothing to
        // delete.
        if (tempFiles == null) return;
        for (File tempFile : tempFiles) {
            // Each entry is deleted directly without recursion, so a non-empty subfolder stays
            // because File.delete refuses it.
            delFile(tempFile.getPath());
        }
    }


    // 删除指定路径的文件
    private boolean delFile(String pPath) {
        if (pPath == null) return false;
        boolean result = false;
        File myFilePath = new File(pPath);
        // Returns true only when the file existed and was removed; a missing path gives false.
        if (myFilePath.exists()) if (myFilePath.delete()) result = true;
        return result;
    }
}
