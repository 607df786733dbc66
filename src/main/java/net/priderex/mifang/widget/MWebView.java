/*
 * A WebView whose constructor turns on JavaScript and DOM storage, so every instance inflated from
 * layout has both enabled before its first page loads.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of the H5 screens. Every screen adds an "Android" JavaScript bridge and sets its own
 * clients, so this only turns on what the pages need: JavaScript and DOM storage.
 */
public class MWebView extends WebView {

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
