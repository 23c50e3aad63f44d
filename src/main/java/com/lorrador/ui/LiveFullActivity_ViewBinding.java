/*
 * Binds LiveFullActivity's ButterKnife fields to views in its layout and routes back-button clicks
 * to onViewClicked, then undoes all of this in unbind. Each required lookup throws if its id is
 * missing or the view has the wrong type, so the layout must contain all four ids. The back-button
 * view is also kept in a field so that unbind can detach its listener.
 */
package com.lorrador.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class LiveFullActivity_ViewBinding implements Unbinder {
    private LiveFullActivity target;

    private View fullIvBackView;

    public LiveFullActivity_ViewBinding(LiveFullActivity target) {
        // Uses the window's decor view as the lookup root, so views anywhere in the content layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    public LiveFullActivity_ViewBinding(final LiveFullActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.full_iv_back, "field 'fullIvBack' and method 'onViewClicked'");
        target.fullIvBack = Utils.castView(view, R.id.full_iv_back, "field 'fullIvBack'", ImageView.class);
        fullIvBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one is
        // processed, so a rapid double tap normally calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fullFilmSubIv = Utils.findRequiredViewAsType(source, R.id.full_film_sub_iv, "field 'fullFilmSubIv'", ImageView.class);
        target.fullFilmMainIv = Utils.findRequiredViewAsType(source, R.id.full_film_main_iv, "field 'fullFilmMainIv'", ImageView.class);
        target.vblink = Utils.findRequiredView(source, R.id.v_blink, "field 'vblink'");
    }

    @Override
    public void unbind() {
        LiveFullActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullIvBack = null;
        target.fullFilmSubIv = null;
        target.fullFilmMainIv = null;
        target.vblink = null;

        // Detaching the listener drops the anonymous listener's hold on the activity.
        fullIvBackView.setOnClickListener(null);
        fullIvBackView = null;
    }
}
