package org.koin.generated.DefaultKy;

import android.webkit.WebView;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.Y_2;

import gp.BuildersKt;
import gp.CoroutineScope;

public final class WebViewDisposable implements DisposableEffectResult {
    public final SidWebViewModel owner;
    public final Y_2 webViewRef;

    public WebViewDisposable(SidWebViewModel sidWebViewModel, Y_2 y_2) {
        this.owner = sidWebViewModel;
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
        // Cleared before cookie clearing starts, so the model no longer refers to this disposable.
        owner.disposable = null;
        ClearAuthCookiesUseCaseCore useCase = (ClearAuthCookiesUseCaseCore) (ClearAuthCookiesUseCase) ((IClearCookiesDataSource) ((AuthCookiesUseCases) owner.lazy.holder.getValue()).clearAuthCookiesUseCase.getClearAuthCookiesUseCase.getValue()).useCaseModule.useCase.getValue();
        // Cookie clearing is launched in the provider's scope. dispose returns without waiting for
        // it.
        BuildersKt.launch$default((CoroutineScope) ((CoroutineScopeProviderImpl) (CoroutineScopeProvider) useCase.dispatchers.scopeProvider.getValue()).scope.getValue(), null, null,
                new ClearCookiesJob(useCase, null), 3);
    }
}
