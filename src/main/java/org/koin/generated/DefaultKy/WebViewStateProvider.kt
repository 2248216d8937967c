package org.koin.generated.DefaultKy

class WebViewStateProvider(val interactor: CoroutineScopes) : WebViewStateSource {

    override fun getCatchAction(): () -> Unit {
        // Each cast throws ClassCastException if a lazy resolves to another type.
        return ((((interactor.lazyClient.value as WebViewInteractor).getClearAuthCookiesUseCase.lazyClient.value
                as ClearAuthCookiesUseCase).cookiesFeatures.lazyClient.value as CookiesFeatures)
                as CookiesFeaturesImpl).urlResolver
    }
}
