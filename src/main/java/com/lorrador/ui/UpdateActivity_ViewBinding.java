/*
 * Connects UpdateActivity's fields to the views under a root view and routes clicks on both update
 * rows to onViewClicked. unbind undoes all of it: it detaches the click listeners, clears the
 * fields and forbids a second call.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  /**
   * This field and the next keep the two clickable views so unbind can detach their listeners.
   */
  private View view2131296368;

  private View view2131296367;

  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // Uses the window's decor view as the root, so it only works once the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.tvAppVer = Utils.findRequiredViewAsType(source, R.id.app_ver, "field 'tvAppVer'", TextView.class);
    target.tvFirmwareVer = Utils.findRequiredViewAsType(source, R.id.firmware_ver, "field 'tvFirmwareVer'", TextView.class);
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.appVersionHint = Utils.findRequiredViewAsType(source, R.id.app_version_hint, "field 'appVersionHint'", ImageView.class);
    target.deviceVersionHint = Utils.findRequiredViewAsType(source, R.id.device_version_hint, "field 'deviceVersionHint'", ImageView.class);
    // The device-update row is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.check_device_update, "field 'checkDeviceUpdate' and method 'onViewClicked'");
    target.checkDeviceUpdate = Utils.castView(view, R.id.check_device_update, "field 'checkDeviceUpdate'", RelativeLayout.class);
    view2131296368 = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so one
    // tap cannot start two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_app_update, "method 'onViewClicked'");
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVer = null;
    target.tvFirmwareVer = null;
    target.tvLoad = null;
    target.pbProgress = null;
    target.appVersionHint = null;
    target.deviceVersionHint = null;
    target.checkDeviceUpdate = null;

    // Removing the listeners stops the views from holding a reference to the activity after
    // unbind.
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}
