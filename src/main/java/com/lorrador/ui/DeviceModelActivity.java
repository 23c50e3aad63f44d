/*
 * Lists five device models as tappable rows. A tap maps the row's view id to one entry of the
 * shared CommonVar.deviceModel array, saves it and returns to the calling screen. The generated
 * DeviceModelActivity_ViewBinding fills the row fields and routes every row click to
 * onViewClicked, so clicks work only after ButterKnife.bind in onCreate.
 */
package com.lorrador.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrador.main.CommonVar;
import com.lorrador.main.PreferencesUtils;
import com.lorrador.ui.base.BaseActivity;
import com.szshanhai.lorrador.R;

/**
 * Screen for picking the device model. The choice is saved to preferences and the screen closes
 * with result code ConnectStepActivity.REQUEST_CODE_MODEL_CHANGE.
 */
public class DeviceModelActivity extends BaseActivity {
    /**
     * Package-visible rather than private because the generated binding class assigns these fields
     * directly.
     */
    @BindView(R.id.btn_model_nv710s)
    RelativeLayout btnModelNV710s;
    @BindView(R.id.btn_model_nv700s)
    RelativeLayout btnModelNv700s;
    @BindView(R.id.btn_model_nv810)
    RelativeLayout btnModelNv810;
    @BindView(R.id.btn_model_cy789)
    RelativeLayout btnModelCy789;
    @BindView(R.id.btn_model_t723)
    RelativeLayout btnModelT723;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_model);
        // Must follow setContentView, because the binding searches the window's decor view and
        // fails on any row id it cannot find.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.titile_device_model);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving through Up sets no result, so the caller sees the default RESULT_CANCELED
            // and no model is saved.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_model_nv710s, R.id.btn_model_nv700s, R.id.btn_model_nv810, R.id.btn_model_cy789, R.id.btn_model_t723})
    public void onViewClicked(View view) {
        // Indices are not in row order: cy789 reads index 3 and t723 reads index 4, so tapping
        // T723 saves deviceModel[4]. The array needs at least five entries.
        String[] deviceModel = CommonVar.deviceModel;

        switch (view.getId()) {
            case R.id.btn_model_nv710s:
                saveModel(deviceModel[0]);
                break;
            case R.id.btn_model_nv700s:
                saveModel(deviceModel[1]);
                break;
            case R.id.btn_model_nv810:
                saveModel(deviceModel[2]);
                break;
            case R.id.btn_model_t723:
                saveModel(deviceModel[4]);
                break;
            case R.id.btn_model_cy789:
                saveModel(deviceModel[3]);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the model, then finishes with result code REQUEST_CODE_MODEL_CHANGE and an empty
     * Intent. Callers must test for that code, not RESULT_OK.
     */
    private void saveModel(String deviceModle) {
        PreferencesUtils.putDeviceModel(this, deviceModle);
        setResult(ConnectStepActivity.REQUEST_CODE_MODEL_CHANGE, new Intent());
        finish();
    }
}
