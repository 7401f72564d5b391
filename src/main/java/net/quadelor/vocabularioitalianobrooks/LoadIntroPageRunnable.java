/*
 * Loads the bundled intro page into the given WebView; intro.onCreate posts it to run 500 ms after
 * building the layout.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.webkit.WebView;

class LoadIntroPageRunnable implements Runnable {
    final intro activity;
    final WebView webView;

    LoadIntroPageRunnable(intro intro, WebView webView) {
        this.activity = intro;
        this.webView = webView;
    }

    @Override
    public void run() {
        this.webView.loadUrl("file:///android_asset/intro.htm");
    }
}
