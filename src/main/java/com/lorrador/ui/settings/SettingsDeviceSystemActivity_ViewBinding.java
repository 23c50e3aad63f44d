/*
 * Points the activity's fields at views found under one root view, using ButterKnife's Utils
 * helpers, which throw if a required id is missing or a view has the wrong type. The light, WLAN
 * and shutdown rows each get a debounced listener that passes the clicked view to the activity's
 * onViewClicked. Those row views are kept here so unbind can detach their listeners. unbind works
 * once per instance and throws on a second call.
 */
package com.lorrador.ui.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

/**
 * Binds the system settings views of the activity by id and routes clicks on the light, WLAN and
 * shutdown rows to onViewClicked. unbind() reverses all of it.
 */
public class SettingsDeviceSystemActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and also read there as the flag that the bindings were already cleared.
   */
  private SettingsDeviceSystemActivity target;

  /**
   * Kept only so unbind can remove the listener; the shutdown row view below has no activity
   * field, so its field here is the only reference to it.
   */
  private View lightHxRlView;

  private View wlanRlView;

  private View shutdownRlView;

  public SettingsDeviceSystemActivity_ViewBinding(SettingsDeviceSystemActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout, which must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsDeviceSystemActivity_ViewBinding(final SettingsDeviceSystemActivity target,
      View source) {
    this.target = target;

    View view;
    target.sysSettingsVideoLedCb = Utils.findRequiredViewAsType(source, R.id.sys_settings_video_led_cb, "field 'sysSettingsVideoLedCb'", CheckBox.class);
    target.sysSettingsLightHxTv = Utils.findRequiredViewAsType(source, R.id.sys_settings_light_hx_tv, "field 'sysSettingsLightHxTv'", TextView.class);
    // The description string goes into the exception message Utils builds when the id is not found
    // or the cast fails.
    view = Utils.findRequiredView(source, R.id.sys_settings_light_hx_rl, "field 'sysSettingsLightHxRl' and method 'onViewClicked'");
    target.sysSettingsLightHxRl = Utils.castView(view, R.id.sys_settings_light_hx_rl, "field 'sysSettingsLightHxRl'", RelativeLayout.class);
    lightHxRlView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sysSettingsKeySoundCb = Utils.findRequiredViewAsType(source, R.id.sys_settings_key_sound_cb, "field 'sysSettingsKeySoundCb'", CheckBox.class);
    target.sysSettingsLly = Utils.findRequiredViewAsType(source, R.id.sys_settings_lly, "field 'sysSettingsLly'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sys_settings_wlan_rl, "field 'settingsWlan' and method 'onViewClicked'");
    target.settingsWlan = Utils.castView(view, R.id.sys_settings_wlan_rl, "field 'settingsWlan'", RelativeLayout.class);
    wlanRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the listener is bound for this id; no activity field receives the view.
    view = Utils.findRequiredView(source, R.id.sys_settings_shutdown_rl, "method 'onViewClicked'");
    shutdownRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsDeviceSystemActivity target = this.target;
    // target is read and then cleared before any other work, so a second unbind stops here with
    // the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sysSettingsVideoLedCb = null;
    target.sysSettingsLightHxTv = null;
    target.sysSettingsLightHxRl = null;
    target.sysSettingsKeySoundCb = null;
    target.sysSettingsLly = null;
    target.settingsWlan = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    lightHxRlView.setOnClickListener(null);
    lightHxRlView = null;
    wlanRlView.setOnClickListener(null);
    wlanRlView = null;
    shutdownRlView.setOnClickListener(null);
    shutdownRlView = null;
  }
}
