/*
 * Copies the two ButterKnife-bound views of the activity from a view tree into its fields, and
 * clears them on unbind.
 */
package com.renbeTra.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.DownloadActionView;
import com.szshanhai.lorrador.R;

public class NDevicePhotoFilesActivity_ViewBinding implements Unbinder {
  private NDevicePhotoFilesActivity target;

  public NDevicePhotoFilesActivity_ViewBinding(NDevicePhotoFilesActivity target) {
    // Without an explicit source view, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NDevicePhotoFilesActivity_ViewBinding(NDevicePhotoFilesActivity target, View source) {
    this.target = target;

    target.fileAction = Utils.findRequiredViewAsType(source, R.id.v_file_action, "field 'fileAction'", DownloadActionView.class);
    target.fileDownloadTvInfo = Utils.findRequiredViewAsType(source, R.id.file_download_tv_info, "field 'fileDownloadTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    NDevicePhotoFilesActivity target = this.target;
    // A second unbind throws, because the target reference is dropped after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileAction = null;
    target.fileDownloadTvInfo = null;
  }
}
