/*
 * Connects the two annotated views of NDeviceVideoFilesActivity. The constructor finds the info
 * TextView and the DownloadActionView by id under the given root, which is the window's decor view
 * by default, and fails if either is missing or has another type. unbind clears both fields and
 * the stored activity.
 */
package com.renbeTra.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.DownloadActionView;
import com.szshanhai.lorrador.R;

public class NDeviceVideoFilesActivity_ViewBinding implements Unbinder {
  private NDeviceVideoFilesActivity target;

  public NDeviceVideoFilesActivity_ViewBinding(NDeviceVideoFilesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NDeviceVideoFilesActivity_ViewBinding(NDeviceVideoFilesActivity target, View source) {
    this.target = target;

    target.fileDownloadInfo = Utils.findRequiredViewAsType(source, R.id.file_download_tv_info, "field 'fileDownloadInfo'", TextView.class);
    target.fileAction = Utils.findRequiredViewAsType(source, R.id.v_file_action, "field 'fileAction'", DownloadActionView.class);
  }

  @Override
  public void unbind() {
    NDeviceVideoFilesActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileDownloadInfo = null;
    target.fileAction = null;
  }
}
