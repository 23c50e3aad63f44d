/*
 * Binds ConnectStepActivity's text, image, layout and button fields from its view tree. Clicks on
 * the connect, add and delete buttons all go to the one onViewClicked handler, which branches on
 * the view id. The three button views are also held here, so unbind can remove their listeners
 * after clearing every bound field on the activity. A binder unbinds only once; a second call
 * throws IllegalStateException.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class ConnectStepActivity_ViewBinding implements Unbinder {
    private ConnectStepActivity target;
    private View btnConnectView;
    private View btnAddDeviceView;
    private View btnDeleteDeviceView;

    public ConnectStepActivity_ViewBinding(ConnectStepActivity target) {
        // The decor view is the search root, so binding needs setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    public ConnectStepActivity_ViewBinding(final ConnectStepActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is absent or the view has another type, and the
        // message names the field.
        target.deviceWifiName = Utils.findRequiredViewAsType(source, R.id.device_wifi_name, "field 'deviceWifiName'", TextView.class);
        // Each button view is found once, cast to Button for the activity's field, and kept as a
        // plain View for unbind.
        view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onViewClicked'");
        target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", Button.class);
        this.btnConnectView = view;
        // Each listener passes the clicked view through, so onViewClicked can tell the three
        // buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'btnAddDevice' and method 'onViewClicked'");
        target.btnAddDevice = Utils.castView(view, R.id.btn_add_device, "field 'btnAddDevice'", Button.class);
        this.btnAddDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete_device, "field 'btnDeleteDevice' and method 'onViewClicked'");
        target.btnDeleteDevice = Utils.castView(view, R.id.btn_delete_device, "field 'btnDeleteDevice'", Button.class);
        this.btnDeleteDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.imgDeviceImage = Utils.findRequiredViewAsType(source, R.id.img_device_image, "field 'imgDeviceImage'", ImageView.class);
        target.ivDeviceName = Utils.findRequiredViewAsType(source, R.id.iv_device_name, "field 'ivDeviceName'", TextView.class);
        target.viewDevice = Utils.findRequiredViewAsType(source, R.id.view_device, "field 'viewDevice'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ConnectStepActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceWifiName = null;
        target.btnConnect = null;
        target.btnAddDevice = null;
        target.btnDeleteDevice = null;
        target.tvInfo = null;
        target.imgDeviceImage = null;
        target.ivDeviceName = null;
        target.viewDevice = null;

        // Listeners are removed through the saved views, since the activity's button fields were
        // already cleared above.
        this.btnConnectView.setOnClickListener(null);
        this.btnConnectView = null;
        this.btnAddDeviceView.setOnClickListener(null);
        this.btnAddDeviceView = null;
        this.btnDeleteDeviceView.setOnClickListener(null);
        this.btnDeleteDeviceView = null;
    }
}
