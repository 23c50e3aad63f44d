/*
 * Binds ShutdownActivity's timed-shutdown field and routes clicks on the shutdown and restart
 * items to onViewClicked, each through a debouncing listener. The two clicked views are kept in
 * fields so that unbind can remove their listeners when it clears the target.
 */
package com.lorrador.ui.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrador.widget.radiobutton.TimedShutdown;
import com.szshanhai.lorrador.R;

public class ShutdownActivity_ViewBinding implements Unbinder {
  private ShutdownActivity target;

  private View view7f0900df;

  private View view7f0900dd;

  public ShutdownActivity_ViewBinding(ShutdownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShutdownActivity_ViewBinding(final ShutdownActivity target, View source) {
    this.target = target;

    View view;
    target.itemTimedShutdown = Utils.findRequiredViewAsType(source, R.id.item_timed_shutdown, "field 'itemTimedShutdown'", TimedShutdown.class);
    view = Utils.findRequiredView(source, R.id.item_shutdown, "method 'onViewClicked'");
    view7f0900df = view;
    // The debouncing listener drops clicks that arrive before the previous one has finished on the
    // main thread, which stops a quick double tap from opening two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_restart, "method 'onViewClicked'");
    view7f0900dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ShutdownActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTimedShutdown = null;

    // Removing the listener stops later clicks from reaching an activity that has been unbound.
    view7f0900df.setOnClickListener(null);
    view7f0900df = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
  }
}
