/*
 * Generated ButterKnife binding for NovaLiveFullActivity. The constructor finds each annotated
 * view under a root, checks its type, stores it in the activity's fields and routes back-button
 * clicks to onViewClicked; unbind undoes all of that once.
 */
package com.renbeTra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class NovaLiveFullActivity_ViewBinding implements Unbinder {
  private NovaLiveFullActivity target;

  private View fullIvBackView;

  /**
   * Uses the window's decor view as root, so it only finds views once setContentView has run.
   */
  public NovaLiveFullActivity_ViewBinding(NovaLiveFullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NovaLiveFullActivity_ViewBinding(final NovaLiveFullActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.full_iv_back, "field 'fullIvBack' and method 'onViewClicked'");
    target.fullIvBack = Utils.castView(view, R.id.full_iv_back, "field 'fullIvBack'", ImageView.class);
    fullIvBackView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fullFilmSubIv = Utils.findRequiredViewAsType(source, R.id.full_film_sub_iv, "field 'fullFilmSubIv'", ImageView.class);
    target.fullFilmMainIv = Utils.findRequiredViewAsType(source, R.id.full_film_main_iv, "field 'fullFilmMainIv'", ImageView.class);
    target.vblink = Utils.findRequiredView(source, R.id.v_blink, "field 'vblink'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NovaLiveFullActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullIvBack = null;
    target.fullFilmSubIv = null;
    target.fullFilmMainIv = null;
    target.vblink = null;
    target.progress = null;

    fullIvBackView.setOnClickListener(null);
    fullIvBackView = null;
  }
}
