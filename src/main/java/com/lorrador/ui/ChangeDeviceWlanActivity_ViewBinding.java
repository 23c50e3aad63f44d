/*
 * Binds ChangeDeviceWlanActivity's two input fields and change button from its view tree and
 * routes button clicks to onViewClicked. unbind clears those references and the click listener so
 * the activity's views are no longer held.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class ChangeDeviceWlanActivity_ViewBinding implements Unbinder {
    private ChangeDeviceWlanActivity target;

    private View btnChangeView;

    public ChangeDeviceWlanActivity_ViewBinding(ChangeDeviceWlanActivity target) {
        // Uses the window's decor view as the search root, so it must run after setContentView or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeDeviceWlanActivity_ViewBinding(final ChangeDeviceWlanActivity target, View source) {
        this.target = target;

        View view;
        target.etvName = Utils.findRequiredViewAsType(source, R.id.etv_name, "field 'etvName'", EditText.class);
        target.etvPassword = Utils.findRequiredViewAsType(source, R.id.etv_password, "field 'etvPassword'", EditText.class);
        // The button view is kept in its own field so unbind can detach its listener after the
        // target's field is nulled.
        view = Utils.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'onViewClicked'");
        target.btnChange = Utils.castView(view, R.id.btn_change, "field 'btnChange'", Button.class);
        btnChangeView = view;
        // DebouncingOnClickListener drops clicks that arrive too close together, so rapid taps
        // reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ChangeDeviceWlanActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etvName = null;
        target.etvPassword = null;
        target.btnChange = null;

        btnChangeView.setOnClickListener(null);
        btnChangeView = null;
    }
}
