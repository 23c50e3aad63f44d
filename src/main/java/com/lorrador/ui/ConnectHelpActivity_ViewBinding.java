/*
 * Looks up ConnectHelpActivity's help WebView in its view tree and stores it in the activity's
 * field, then nulls that field on unbind. A second unbind throws IllegalStateException because the
 * first one clears the target reference.
 */
package com.lorrador.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.szshanhai.lorrador.R;

public class ConnectHelpActivity_ViewBinding implements Unbinder {
    private ConnectHelpActivity target;

    public ConnectHelpActivity_ViewBinding(ConnectHelpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConnectHelpActivity_ViewBinding(ConnectHelpActivity target, View source) {
        this.target = target;

        // Fails when the layout lacks webview_help or when that view is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_help, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ConnectHelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
