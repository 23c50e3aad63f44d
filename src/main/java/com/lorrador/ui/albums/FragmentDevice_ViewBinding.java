/*
 * Connects FragmentDevice's annotated fields and click handler to the inflated views. The
 * constructor looks up each required view by id, casts it where the field type needs it, and
 * installs debouncing click listeners that forward to onViewClicked. ButterKnife.bind finds this
 * class by the fragment's class name and returns it as the Unbinder that onDestroyView calls.
 * unbind nulls the fragment's view fields and detaches the three listeners.
 */
package com.lorrador.ui.albums;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class FragmentDevice_ViewBinding implements Unbinder {
  private FragmentDevice target;

  /**
   * Kept so unbind can remove the listeners from the exact views they were set on.
   */
  private View viewPhoto;
  private View viewVideo;
  private View viewConnectButton;

  @UiThread
  public FragmentDevice_ViewBinding(final FragmentDevice target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout; the string names the field in
    // that error message.
    target.viewConnect = Utils.findRequiredView(source, R.id.main_include_connect, "field 'viewConnect'");
    target.viewFile = Utils.findRequiredView(source, R.id.main_include_file, "field 'viewFile'");
    View view;
    view = Utils.findRequiredView(source, R.id.layout_iv_main_photo, "field 'mainPhoto' and method 'onViewClicked'");
    target.mainPhoto = Utils.castView(view, R.id.layout_iv_main_photo, "field 'mainPhoto'", ImageView.class);
    viewPhoto = view;
    // The debouncing listener drops repeated clicks until it re-enables itself, so a quick double
    // tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_iv_main_video, "field 'mainVideo' and method 'onViewClicked'");
    target.mainVideo = Utils.castView(view, R.id.layout_iv_main_video, "field 'mainVideo'", RelativeLayout.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainImageVideo = Utils.findRequiredViewAsType(source, R.id.layout_iv_main_video_image, "field 'mainImageVideo'", ImageView.class);
    // The connect button has a listener but no field, so only viewConnectButton holds it.
    view = Utils.findRequiredView(source, R.id.layout_btn_connect, "method 'onViewClicked'");
    viewConnectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDevice target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewConnect = null;
    target.viewFile = null;
    target.mainPhoto = null;
    target.mainVideo = null;
    target.mainImageVideo = null;

    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewConnectButton.setOnClickListener(null);
    viewConnectButton = null;
  }
}
