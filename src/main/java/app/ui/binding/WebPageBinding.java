/*
 * Holds five references for a web page screen, typed as Object so that either constructor can fill
 * them.
 */
package app.ui.binding;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.ads.ie0;
import com.google.android.gms.internal.ads.re0;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class WebPageBinding {
    public final Object root;
    public final Object toolbar;
    public final Object titleView;
    public final Object appBar;
    public final Object webView;

    /**
     * Stores the root, app bar, toolbar, title and web view; callers cast the Object fields back
     * to those types before use.
     */
    public WebPageBinding(ConstraintLayout constraintLayout, AppBarLayout appBarLayout, MaterialToolbar materialToolbar, TextView textView, WebView webView) {
        this.root = constraintLayout;
        this.appBar = appBarLayout;
        this.toolbar = materialToolbar;
        this.titleView = textView;
        this.webView = webView;
    }

    /**
     * Fills the same five fields from a component, options, a Long and a String, and webView holds
     * this instance.
     */
    public WebPageBinding(ie0 component, re0 options, Long value, String text) {
        this.webView = this;
        this.toolbar = component;
        this.titleView = options;
        this.root = value;
        this.appBar = text;
    }

}
