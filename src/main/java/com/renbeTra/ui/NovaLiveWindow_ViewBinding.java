/*
 * Generated ButterKnife binding for NovaLiveWindow. The constructor finds six annotated views
 * under a root, checks their types, stores them in the activity's fields and routes taps on the
 * files link to onViewClicked. That link is kept only in this class, not in the activity, so
 * unbind can detach its listener after nulling the fields.
 */
package com.renbeTra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class NovaLiveWindow_ViewBinding implements Unbinder {
  private NovaLiveWindow target;

  private View layouWdToFilesView;

  /**
   * Uses the window's decor view as root, so setContentView must already have run.
   */
  public NovaLiveWindow_ViewBinding(NovaLiveWindow target) {
    this(target, target.getWindow().getDecorView());
  }

  public NovaLiveWindow_ViewBinding(final NovaLiveWindow target, View source) {
    this.target = target;

    View view;
    target.wdFilmMianIv = Utils.findRequiredViewAsType(source, R.id.preview_film_mian_iv, "field 'wdFilmMianIv'", ImageView.class);
    target.wdFilmSubIv = Utils.findRequiredViewAsType(source, R.id.preview_film_sub_iv, "field 'wdFilmSubIv'", ImageView.class);
    target.wdVideoIvModeState = Utils.findRequiredViewAsType(source, R.id.wd_video_iv_mode_state, "field 'wdVideoIvModeState'", ImageView.class);
    target.wdDPIInfo = Utils.findRequiredViewAsType(source, R.id.wd_video_iv_info, "field 'wdDPIInfo'", TextView.class);
    target.vblink = Utils.findRequiredView(source, R.id.v_blink, "field 'vblink'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progress'", ProgressBar.class);
    // Bound for its click only; the description names just the method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.layou_wd_to_files, "method 'onViewClicked'");
    layouWdToFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NovaLiveWindow target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wdFilmMianIv = null;
    target.wdFilmSubIv = null;
    target.wdVideoIvModeState = null;
    target.wdDPIInfo = null;
    target.vblink = null;
    target.progress = null;

    layouWdToFilesView.setOnClickListener(null);
    layouWdToFilesView = null;
  }
}
