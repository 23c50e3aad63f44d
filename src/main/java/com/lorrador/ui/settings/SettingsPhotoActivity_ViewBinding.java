/*
 * Points SettingsPhotoActivity's five view fields at views found by id, using ButterKnife's Utils,
 * which throws when an id is missing or a view has the wrong type. No listeners are attached here.
 * unbind nulls the fields and the target, and a second call throws.
 */
package com.lorrador.ui.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrador.widget.CheckBoxItem;
import com.lorrador.widget.RadioButtonItem;
import com.szshanhai.lorrador.R;

public class SettingsPhotoActivity_ViewBinding implements Unbinder {
  private SettingsPhotoActivity target;

  public SettingsPhotoActivity_ViewBinding(SettingsPhotoActivity target) {
    // Searches the decor view, so the activity's content view must be set first, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsPhotoActivity_ViewBinding(SettingsPhotoActivity target, View source) {
    this.target = target;

    target.load_dialog = Utils.findRequiredViewAsType(source, R.id.d_photo_tv_loading, "field 'load_dialog'", TextView.class);
    target.itemDpi = Utils.findRequiredViewAsType(source, R.id.item_dpi, "field 'itemDpi'", RadioButtonItem.class);
    target.itemRotation = Utils.findRequiredViewAsType(source, R.id.item_rotation, "field 'itemRotation'", CheckBoxItem.class);
    target.itemStamp = Utils.findRequiredViewAsType(source, R.id.item_stamp, "field 'itemStamp'", CheckBoxItem.class);
    target.photo_view = Utils.findRequiredViewAsType(source, R.id.d_photo_view, "field 'photo_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingsPhotoActivity target = this.target;
    // target doubles as the bound flag: the first unbind clears it, and any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.load_dialog = null;
    target.itemDpi = null;
    target.itemRotation = null;
    target.itemStamp = null;
    target.photo_view = null;
  }
}
