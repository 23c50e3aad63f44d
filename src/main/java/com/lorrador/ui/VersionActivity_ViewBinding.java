/*
 * Binds VersionActivity's version text view from a root view, defaulting to the window's decor
 * view. unbind clears the field and throws if called a second time.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  public VersionActivity_ViewBinding(VersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VersionActivity_ViewBinding(VersionActivity target, View source) {
    this.target = target;

    target.tvAppVer = Utils.findRequiredViewAsType(source, R.id.app_ver, "field 'tvAppVer'", TextView.class);
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVer = null;
  }
}
