/*
 * Looks up the activity's info TextView and its DownloadActionView by id, checks their types and
 * stores them in the activity's fields. The one-argument constructor searches the window's decor
 * view. unbind nulls both fields and can run only once.
 */
package com.lorrador.ui.albums.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.DownloadActionView;
import com.szshanhai.lorrador.R;

public class DeviceVideoFilesActivity_ViewBinding implements Unbinder {
  private DeviceVideoFilesActivity target;

  public DeviceVideoFilesActivity_ViewBinding(DeviceVideoFilesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceVideoFilesActivity_ViewBinding(DeviceVideoFilesActivity target, View source) {
    this.target = target;

    target.fileDownloadInfo = Utils.findRequiredViewAsType(source, R.id.file_download_tv_info, "field 'fileDownloadInfo'", TextView.class);
    target.fileAction = Utils.findRequiredViewAsType(source, R.id.v_file_action, "field 'fileAction'", DownloadActionView.class);
  }

  @Override
  public void unbind() {
    DeviceVideoFilesActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileDownloadInfo = null;
    target.fileAction = null;
  }
}
