/*
 * Performs the same web-view cleanup and then runs a caller-supplied action. It destroys the
 * WebView in the state if present, nulls the view model's disposable field, launches cookie
 * clearing on the main scope, and finally invokes the action.
 */
package org.koin.generated.DefaultKy;

import kotlin.jvm.functions.Function0;

import android.webkit.WebView;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

public final class WebViewDisposableWithAction implements DisposableEffectResult {
    public final SidWebViewModel owner;
    public final Function0 action;
    public final MutableState webViewRef;

    public WebViewDisposableWithAction(SidWebViewModel sidWebViewModel, Function0 function0, MutableState y_2) {
        this.owner = sidWebViewModel;
        this.action = function0;
        this.webViewRef = y_2;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        WebView webView = (WebView) this.webViewRef.getValue();
        if (webView != null) {
            webView.destroy();
        }
        SidWebViewModel owner = this.owner;
        // Clearing the field here drops the model's reference to this result before any cookie
        // work begins.
        owner.disposable = null;
        UrlProvider useCase = (UrlProvider) ((CookiesFeaturesHolder) ((AuthCookiesUseCases) owner.getWebViewInteractor().getLazyClient().getValue()).getClearAuthCookiesUseCase().getLazyClient().getValue()).cookiesFeatures.getLazyClient().getValue();
        BuildersKt.launch((CoroutineScope) ((CoroutineScopesCore) useCase.getCoroutineScopes().getLazyClient().getValue()).mainScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new CookieClearingCoroutine(useCase));
        // The action runs straight after launch, so it may run before the cookie-clearing
        // coroutine has started or finished.
        this.action.invoke();
    }
}
