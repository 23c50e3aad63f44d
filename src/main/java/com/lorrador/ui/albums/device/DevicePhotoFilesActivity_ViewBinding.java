/*
 * Binds DevicePhotoFilesActivity's two @BindView fields to views found under a source view, and
 * clears them again on unbind. The lookup fails if a view is missing or has the wrong type. The
 * one-argument constructor uses the window's decor view as the source.
 */
package com.lorrador.ui.albums.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.widget.DownloadActionView;
import com.szshanhai.lorrador.R;

public class DevicePhotoFilesActivity_ViewBinding implements Unbinder {
    private DevicePhotoFilesActivity target;

    public DevicePhotoFilesActivity_ViewBinding(DevicePhotoFilesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DevicePhotoFilesActivity_ViewBinding(DevicePhotoFilesActivity target, View source) {
        this.target = target;

        target.fileAction = Utils.findRequiredViewAsType(source, R.id.v_file_action, "field 'fileAction'", DownloadActionView.class);
        target.fileDownloadTvInfo = Utils.findRequiredViewAsType(source, R.id.file_download_tv_info, "field 'fileDownloadTvInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        DevicePhotoFilesActivity target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fileAction = null;
        target.fileDownloadTvInfo = null;
    }
}
