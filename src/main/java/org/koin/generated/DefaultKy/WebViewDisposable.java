/*
 * Cleanup that runs when a web-view effect is disposed. It destroys the WebView held in the state
 * if there is one, clears the view model's disposable field, then starts a coroutine on the main
 * scope that clears auth cookies. The coroutine is launched but not awaited, so dispose returns
 * before the cookies are cleared.
 */
package org.koin.generated.DefaultKy;

import android.webkit.WebView;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

public final class WebViewDisposable implements DisposableEffectResult {
    public final SidWebViewModel owner;
    public final MutableState webViewRef;

    public WebViewDisposable(SidWebViewModel sidWebViewModel, MutableState y_2) {
        this.owner = sidWebViewModel;
        this.webViewRef = y_2;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        WebView webView = (WebView) this.webViewRef.getValue();
        if (webView != null) {
            webView.destroy();
        }
        SidWebViewModel owner = this.owner;
        owner.disposable = null;
        // Reaches the UrlProvider through a chain of lazy clients: interactor, cookie use cases,
        // clear-cookies use case, then cookie features. Each getValue may build its object on
        // first use.
        UrlProvider useCase = (UrlProvider) ((CookiesFeaturesHolder) ((AuthCookiesUseCases) owner.getWebViewInteractor().getLazyClient().getValue()).getClearAuthCookiesUseCase().getLazyClient().getValue()).cookiesFeatures.getLazyClient().getValue();
        BuildersKt.launch((CoroutineScope) ((CoroutineScopesCore) useCase.getCoroutineScopes().getLazyClient().getValue()).mainScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new CookieClearingCoroutine(useCase));
    }
}
