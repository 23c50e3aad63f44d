/*
 * Binds the three fields of SettingsDeviceInfoActivity to views found by id and wires both action
 * rows to its onViewClicked through DebouncingOnClickListener. unbind reverses this: it clears the
 * fields and removes the row listeners. A second call to unbind throws IllegalStateException.
 */
package com.lorrador.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbeTra.widget.view.NRadioButtonItem;
import com.szshanhai.lorrador.R;

public class SettingsDeviceInfoActivity_ViewBinding implements Unbinder {
  private SettingsDeviceInfoActivity target;

  /**
   * Row views kept so unbind can remove the click listeners set on them.
   */
  private View view7f090081;

  private View view7f090082;

  public SettingsDeviceInfoActivity_ViewBinding(SettingsDeviceInfoActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsDeviceInfoActivity_ViewBinding(final SettingsDeviceInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.d_info_factory_reset, "field 'dInfoFactoryReset' and method 'onViewClicked'");
    target.dInfoFactoryReset = Utils.castView(view, R.id.d_info_factory_reset, "field 'dInfoFactoryReset'", NRadioButtonItem.class);
    view7f090081 = view;
    // Repeated clicks dispatched together are reduced to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_info_format, "field 'dInfoFormat' and method 'onViewClicked'");
    target.dInfoFormat = Utils.castView(view, R.id.d_info_format, "field 'dInfoFormat'", NRadioButtonItem.class);
    view7f090082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dInfoTvMemory = Utils.findRequiredViewAsType(source, R.id.d_info_tv_memory, "field 'dInfoTvMemory'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsDeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dInfoFactoryReset = null;
    target.dInfoFormat = null;
    target.dInfoTvMemory = null;

    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f090082.setOnClickListener(null);
    view7f090082 = null;
  }
}
