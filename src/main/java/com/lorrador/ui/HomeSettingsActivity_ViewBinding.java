/*
 * Binds the settings rows of a HomeSettingsActivity to its fields and sends each row's clicks to
 * one of two handlers. The constructor looks up every view under a root view and casts it into the
 * target's fields. The video, photo, device-set and device-info rows go to onSetViewClicked, and
 * the about, help and language rows go to onViewClicked. The clickable views are also kept in this
 * object so that unbind can detach their listeners later. unbind must run after construction and
 * only once, because a second call throws.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class HomeSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private HomeSettingsActivity target;

  /**
   * Each view field below keeps one clickable row so that unbind can clear its listener after the
   * target's own field has been nulled.
   */
  private View view7f090174;

  private View view7f090175;

  private View view7f090180;

  private View view7f090182;

  private View view7f090173;

  private View view7f090176;

  private View view7f09017f;

  public HomeSettingsActivity_ViewBinding(HomeSettingsActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public HomeSettingsActivity_ViewBinding(final HomeSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and this text names the field and
    // handler in the error message.
    view = Utils.findRequiredView(source, R.id.set_video_maode_set, "field 'setVideoMaodeSet' and method 'onSetViewClicked'");
    target.setVideoMaodeSet = Utils.castView(view, R.id.set_video_maode_set, "field 'setVideoMaodeSet'", RelativeLayout.class);
    view7f090182 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
    // onSetViewClicked once. The listener keeps a reference to target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_photo_maode_set, "field 'setPhotoMaodeSet' and method 'onSetViewClicked'");
    target.setPhotoMaodeSet = Utils.castView(view, R.id.set_photo_maode_set, "field 'setPhotoMaodeSet'", RelativeLayout.class);
    view7f090180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_device_set, "field 'setDeviceSet' and method 'onSetViewClicked'");
    target.setDeviceSet = Utils.castView(view, R.id.set_device_set, "field 'setDeviceSet'", RelativeLayout.class);
    view7f090175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_device_info, "field 'setDeviceInfo' and method 'onSetViewClicked'");
    target.setDeviceInfo = Utils.castView(view, R.id.set_device_info, "field 'setDeviceInfo'", RelativeLayout.class);
    view7f090174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetViewClicked(p0);
      }
    });
    // From this row on, clicks go to onViewClicked instead of onSetViewClicked.
    view = Utils.findRequiredView(source, R.id.set_about_us, "field 'setAboutUs' and method 'onViewClicked'");
    target.setAboutUs = Utils.castView(view, R.id.set_about_us, "field 'setAboutUs'", RelativeLayout.class);
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_help, "field 'setHelp' and method 'onViewClicked'");
    target.setHelp = Utils.castView(view, R.id.set_help, "field 'setHelp'", RelativeLayout.class);
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_language, "field 'setLnguage' and method 'onViewClicked'");
    target.setLnguage = Utils.castView(view, R.id.set_language, "field 'setLnguage'", RelativeLayout.class);
    view7f09017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no listener, so no view field is kept for them and unbind only nulls the
    // target's fields.
    target.setTvUpdateHint = Utils.findRequiredViewAsType(source, R.id.set_tv_update_hint, "field 'setTvUpdateHint'", TextView.class);
    target.setItemView = Utils.findRequiredView(source, R.id.set_item_view, "field 'setItemView'");
  }

  @Override
  public void unbind() {
    HomeSettingsActivity target = this.target;
    // A second unbind fails fast instead of dereferencing the view fields, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so that the activity stops holding its views once it is unbound.
    target.setVideoMaodeSet = null;
    target.setPhotoMaodeSet = null;
    target.setDeviceSet = null;
    target.setDeviceInfo = null;
    target.setAboutUs = null;
    target.setHelp = null;
    target.setLnguage = null;
    target.setTvUpdateHint = null;
    target.setItemView = null;

    // Removing each listener drops the anonymous listener that captured target, so the view no
    // longer keeps the activity alive.
    view7f090182.setOnClickListener(null);
    view7f090182 = null;
    view7f090180.setOnClickListener(null);
    view7f090180 = null;
    view7f090175.setOnClickListener(null);
    view7f090175 = null;
    view7f090174.setOnClickListener(null);
    view7f090174 = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
    view7f09017f.setOnClickListener(null);
    view7f09017f = null;
  }
}
