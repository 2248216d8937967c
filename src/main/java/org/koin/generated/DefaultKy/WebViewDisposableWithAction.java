package org.koin.generated.DefaultKy;

import Kn.Function0;

import android.webkit.WebView;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.Y_2;

import gp.BuildersKt;
import gp.CoroutineScope;

/**
 * Same cleanup as WebViewDisposable, then runs action.
 */
public final class WebViewDisposableWithAction implements DisposableEffectResult {
    public final SidWebViewModel owner;
    public final Function0 action;
    public final Y_2 webViewRef;

    public WebViewDisposableWithAction(SidWebViewModel sidWebViewModel, Function0 function0, Y_2 y_2) {
        this.owner = sidWebViewModel;
        this.action = function0;
        this.webViewRef = y_2;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // The web view may never have been created, so null is skipped.
        WebView webView = (WebView) this.webViewRef.getValue();
        if (webView != null) {
            webView.destroy();
        }
        SidWebViewModel owner = this.owner;
        owner.disposable = null;
        ClearAuthCookiesUseCaseCore useCase = (ClearAuthCookiesUseCaseCore) (ClearAuthCookiesUseCase) ((IClearCookiesDataSource) ((AuthCookiesUseCases) owner.lazy.holder.getValue()).clearAuthCookiesUseCase.getClearAuthCookiesUseCase.getValue()).useCaseModule.useCase.getValue();
        // Cookie clearing is launched in the provider's scope and is not waited for.
        BuildersKt.launch$default((CoroutineScope) ((CoroutineScopeProviderImpl) (CoroutineScopeProvider) useCase.dispatchers.scopeProvider.getValue()).scope.getValue(), null, null,
                new ClearCookiesJob(useCase, null), 3);
        // Runs last, possibly before cookie clearing has finished.
        this.action.invoke();
    }
}
