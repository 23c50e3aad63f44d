/*
 * Binds LiveWindowVideo's capture buttons and flash overlay to their views and routes clicks on
 * the file-list link to onViewClicked, then clears all of this in unbind. Each lookup throws if
 * its id is missing or has the wrong type, so the layout must contain every id used here. The link
 * view has no field in the activity; it is kept here only so unbind can remove its listener.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class LiveWindowVideo_ViewBinding implements Unbinder {
    private LiveWindowVideo target;

    private View layouWdToFilesView;

    public LiveWindowVideo_ViewBinding(LiveWindowVideo target) {
        // Uses the window's decor view as the lookup root for the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public LiveWindowVideo_ViewBinding(final LiveWindowVideo target, View source) {
        this.target = target;

        View view;
        target.wdFilmMianIv = Utils.findRequiredViewAsType(source, R.id.preview_film_mian_iv, "field 'wdFilmMianIv'", ImageView.class);
        target.wdFilmSubIv = Utils.findRequiredViewAsType(source, R.id.preview_film_sub_iv, "field 'wdFilmSubIv'", ImageView.class);
        target.vblink = Utils.findRequiredView(source, R.id.v_blink, "field 'vblink'");
        // This view is only a click target, so it is found as a plain View without a cast.
        view = Utils.findRequiredView(source, R.id.layou_wd_to_files, "method 'onViewClicked'");
        layouWdToFilesView = view;
        // Debouncing means a rapid double tap normally opens the file list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveWindowVideo target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wdFilmMianIv = null;
        target.wdFilmSubIv = null;
        target.vblink = null;

        // Removing the listener drops the anonymous listener's hold on the activity.
        layouWdToFilesView.setOnClickListener(null);
        layouWdToFilesView = null;
    }
}
