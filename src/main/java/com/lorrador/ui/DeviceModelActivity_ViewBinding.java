/*
 * Connects DeviceModelActivity to its layout. Each of the five model rows is found by id under the
 * source view, cast into the matching activity field and given a click listener that passes the
 * clicked view to onViewClicked. The same views are also held here so unbind can detach their
 * listeners. unbind works once; after it target is null and a second call throws.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class DeviceModelActivity_ViewBinding implements Unbinder {
  private DeviceModelActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View clickViewNv710s;
  private View clickViewNv700s;
  private View clickViewNv810;
  private View clickViewCy789;
  private View clickViewT723;

  public DeviceModelActivity_ViewBinding(DeviceModelActivity target) {
    // Uses the decor view as the root, so it must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceModelActivity_ViewBinding(final DeviceModelActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the field and method given in this text, if the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_model_nv710s, "field 'btnModelNV710s' and method 'onViewClicked'");
    target.btnModelNV710s = Utils.castView(view, R.id.btn_model_nv710s, "field 'btnModelNV710s'", RelativeLayout.class);
    clickViewNv710s = view;
    // The debouncing listener ignores further taps until the main thread re-enables it, so a fast
    // double tap does not save and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_model_nv700s, "field 'btnModelNv700s' and method 'onViewClicked'");
    target.btnModelNv700s = Utils.castView(view, R.id.btn_model_nv700s, "field 'btnModelNv700s'", RelativeLayout.class);
    clickViewNv700s = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_model_nv810, "field 'btnModelNv810' and method 'onViewClicked'");
    target.btnModelNv810 = Utils.castView(view, R.id.btn_model_nv810, "field 'btnModelNv810'", RelativeLayout.class);
    clickViewNv810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_model_cy789, "field 'btnModelCy789' and method 'onViewClicked'");
    target.btnModelCy789 = Utils.castView(view, R.id.btn_model_cy789, "field 'btnModelCy789'", RelativeLayout.class);
    clickViewCy789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_model_t723, "field 'btnModelT723' and method 'onViewClicked'");
    target.btnModelT723 = Utils.castView(view, R.id.btn_model_t723, "field 'btnModelT723'", RelativeLayout.class);
    clickViewT723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceModelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnModelNV710s = null;
    target.btnModelNv700s = null;
    target.btnModelNv810 = null;
    target.btnModelCy789 = null;
    target.btnModelT723 = null;

    // Each listener captures the activity, so clearing it lets the views stop referring to the
    // destroyed screen.
    clickViewNv710s.setOnClickListener(null);
    clickViewNv710s = null;
    clickViewNv700s.setOnClickListener(null);
    clickViewNv700s = null;
    clickViewNv810.setOnClickListener(null);
    clickViewNv810 = null;
    clickViewCy789.setOnClickListener(null);
    clickViewCy789 = null;
    clickViewT723.setOnClickListener(null);
    clickViewT723 = null;
  }
}
