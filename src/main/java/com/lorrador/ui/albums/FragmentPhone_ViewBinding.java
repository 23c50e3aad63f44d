/*
 * Connects FragmentPhone's photo and video tiles to its fields and routes their clicks to
 * onViewClicked through debouncing listeners. ButterKnife.bind in the fragment returns this object
 * as its Unbinder. unbind nulls the three view fields and removes both listeners.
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

public class FragmentPhone_ViewBinding implements Unbinder {
  private FragmentPhone target;

  /**
   * Kept so unbind can clear the listeners on the same views they were set on.
   */
  private View viewPhoto;
  private View viewVideo;

  @UiThread
  public FragmentPhone_ViewBinding(final FragmentPhone target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the inflated layout; the string names the field and method
    // in the error.
    view = Utils.findRequiredView(source, R.id.layout_iv_main_photo, "field 'mainPhoto' and method 'onViewClicked'");
    target.mainPhoto = Utils.castView(view, R.id.layout_iv_main_photo, "field 'mainPhoto'", ImageView.class);
    viewPhoto = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPhone target = this.target;
    // Calling unbind twice throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPhoto = null;
    target.mainVideo = null;
    target.mainImageVideo = null;

    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
  }
}
