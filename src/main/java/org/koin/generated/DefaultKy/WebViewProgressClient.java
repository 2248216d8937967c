/*
 * Chrome client that signals the end of loading by calling the owner's loadingCallback with false
 * once page progress reaches 100.
 */
package org.koin.generated.DefaultKy;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebViewProgressClient extends WebChromeClient {
    public final SidWebViewClient owner;

    public WebViewProgressClient(SidWebViewClient sidWebViewClient) {
        this.owner = sidWebViewClient;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        // Progress below 100 is ignored, so this client never reports that loading has started.
        if (i == 100) {
            this.owner.loadingCallback.invoke(Boolean.FALSE);
        }
    }
}
