/*
 * Binds the rows of a HomeSettingsFragment's view to the fragment's annotated fields and sends
 * their clicks to its two handlers. The fragment gets this object as the Unbinder returned by
 * ButterKnife.bind in onCreateView. The device rows call onSetViewClicked, and the about, help and
 * language rows call onViewClicked. Every clickable view is kept here so that unbind, run from
 * onDestroyView, can detach its listener. setItemView is not bound here, which is why the fragment
 * looks it up itself. unbind may run only once per binding.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class HomeSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private HomeSettingsFragment target;

  /**
   * These fields keep the clickable rows only so that unbind can remove their listeners.
   */
  private View view7f090182;

  private View view7f090180;

  private View view7f090175;

  private View view7f090174;

  private View view7f090173;

  private View view7f090176;

  private View view7f09017f;

  /**
   * There is only this constructor, so the fragment must supply the inflated root view.
   */
  public HomeSettingsFragment_ViewBinding(final HomeSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from source, naming the field and handler in the message.
    view = Utils.findRequiredView(source, R.id.set_video_maode_set, "field 'setVideoMaodeSet' and method 'onSetViewClicked'");
    target.setVideoMaodeSet = Utils.castView(view, R.id.set_video_maode_set, "field 'setVideoMaodeSet'", RelativeLayout.class);
    view7f090182 = view;
    // The listener ignores rapid repeat clicks and keeps a reference to the final target until the
    // listener is removed.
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
    // This row and the two after it go to onViewClicked, which has no connection check.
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
    // The update hint is bound without a listener, so there is no view field for it.
    target.setTvUpdateHint = Utils.findRequiredViewAsType(source, R.id.set_tv_update_hint, "field 'setTvUpdateHint'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSettingsFragment target = this.target;
    // A second unbind throws instead of reaching view fields that the first call already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the fragment drops its references to the destroyed view. Code in
    // the fragment that runs after this finds them null.
    target.setVideoMaodeSet = null;
    target.setPhotoMaodeSet = null;
    target.setDeviceSet = null;
    target.setDeviceInfo = null;
    target.setAboutUs = null;
    target.setHelp = null;
    target.setLnguage = null;
    target.setTvUpdateHint = null;

    // Detaching each listener releases the anonymous listener that captured the fragment.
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
