/*
 * Wires the activity's two EditText fields and its two buttons to views in a layout. Both buttons
 * send their clicks through debouncing listeners to onViewClicked. The button views are kept so
 * that unbind can remove their listeners. unbind clears every binding, and calling it a second
 * time throws.
 */
package com.renbeTra.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class NChangeDeviceWlanActivity_ViewBinding implements Unbinder {
    private NChangeDeviceWlanActivity target;

    /**
     * The two buttons are kept so unbind can detach their click listeners.
     */
    private View view2131296347;
    private View view2131296348;

    public NChangeDeviceWlanActivity_ViewBinding(NChangeDeviceWlanActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set; onCreate calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public NChangeDeviceWlanActivity_ViewBinding(final NChangeDeviceWlanActivity target, View source) {
        this.target = target;

        View view;
        // These lookups throw when the id is not in the layout or the view has another type.
        target.etvName = Utils.findRequiredViewAsType(source, R.id.etv_name, "field 'etvName'", EditText.class);
        target.etvPassword = Utils.findRequiredViewAsType(source, R.id.etv_password, "field 'etvPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'onViewClicked'");
        view2131296347 = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change_ssid, "method 'onViewClicked'");
        view2131296348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NChangeDeviceWlanActivity target = this.target;
        // The target is cleared first, so a second unbind call fails here instead of clearing
        // things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etvName = null;
        target.etvPassword = null;

        view2131296347.setOnClickListener(null);
        view2131296347 = null;
        view2131296348.setOnClickListener(null);
        view2131296348 = null;
    }
}
