/*
 * A ButterKnife-style binder that fills GalleryActivity's image and filterView fields from the
 * view tree and nulls them again on unbind.
 */
package com.lorrador.ui.albums.phone;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldarex.widget.FilterOptionView;

import daying.ijkplayer.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  public GalleryActivity_ViewBinding(GalleryActivity target) {
    // With no source view given, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    // image is found through daying.ijkplayer.R (the imported class), filter_view through the
    // app's own R.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AppCompatImageView.class);
    target.filterView = Utils.findRequiredViewAsType(source, com.szshanhai.lorrador.R.id.filter_view, "field 'filterView'", FilterOptionView.class);
  }

  @Override public void unbind() {
    GalleryActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.filterView = null;
  }
}
