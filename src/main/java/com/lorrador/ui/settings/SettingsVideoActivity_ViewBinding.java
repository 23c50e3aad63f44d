/*
 * Connects SettingsVideoActivity's annotated fields to the views in its layout and clears them
 * again. The constructor looks up each id under the source view and casts it to the field's type.
 * A missing view or a view of another type makes it fail with the quoted field name. unbind sets
 * the same fields back to null so the activity no longer holds the views.
 */
package com.lorrador.ui.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrador.widget.CheckBoxItem;
import com.lorrador.widget.RadioButtonItem;
import com.lorrador.widget.radiobutton.DpiRadioButton;
import com.szshanhai.lorrador.R;

public class SettingsVideoActivity_ViewBinding implements Unbinder {
  private SettingsVideoActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as onCreate
   * does before ButterKnife.bind.
   */
  public SettingsVideoActivity_ViewBinding(SettingsVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsVideoActivity_ViewBinding(SettingsVideoActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in the error raised when the view is absent.
    target.videoTvLoading = Utils.findRequiredViewAsType(source, R.id.video_tv_loading, "field 'videoTvLoading'", TextView.class);
    target.itemDpi = Utils.findRequiredViewAsType(source, R.id.itemDpi, "field 'itemDpi'", DpiRadioButton.class);
    target.itemVideoSound = Utils.findRequiredViewAsType(source, R.id.item_video_sound, "field 'itemVideoSound'", RadioButtonItem.class);
    target.itemVideoLoop = Utils.findRequiredViewAsType(source, R.id.item_video_loop, "field 'itemVideoLoop'", CheckBoxItem.class);
    target.itemSegmentTime = Utils.findRequiredViewAsType(source, R.id.item_video_segment_time, "field 'itemSegmentTime'", RadioButtonItem.class);
    target.itemVideoTimelapse = Utils.findRequiredViewAsType(source, R.id.item_video_timelapse, "field 'itemVideoTimelapse'", RadioButtonItem.class);
    target.itemVideoFilp = Utils.findRequiredViewAsType(source, R.id.item_video_flip, "field 'itemVideoFilp'", CheckBoxItem.class);
    target.itemVideoTimeStamp = Utils.findRequiredViewAsType(source, R.id.item_video_timestamp, "field 'itemVideoTimeStamp'", CheckBoxItem.class);
    target.itemVideoQuality = Utils.findRequiredViewAsType(source, R.id.item_video_quality, "field 'itemVideoQuality'", RadioButtonItem.class);
    target.itemVideoCodec = Utils.findRequiredViewAsType(source, R.id.item_video_codec, "field 'itemVideoCodec'", RadioButtonItem.class);
    target.dVideoView = Utils.findRequiredViewAsType(source, R.id.d_video_view, "field 'dVideoView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingsVideoActivity target = this.target;
    // A second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTvLoading = null;
    target.itemDpi = null;
    target.itemVideoSound = null;
    target.itemVideoLoop = null;
    target.itemSegmentTime = null;
    target.itemVideoTimelapse = null;
    target.itemVideoFilp = null;
    target.itemVideoTimeStamp = null;
    target.itemVideoQuality = null;
    target.itemVideoCodec = null;
    target.dVideoView = null;
  }
}
