package org.koin.generated.DefaultKy

class WebViewStateProvider(val interactor: CoroutineScopes) : WebViewStateSource {

    override fun getCatchAction(): () -> Unit {
        // Each cast throws ClassCastException if a lazy resolves to another type. The cookies
        // feature is UrlProvider, whose clearing action is its stageUrl.
        return ((((interactor.lazyClient.value as AuthCookiesUseCases).getClearAuthCookiesUseCase.lazyClient.value
                as CookiesFeaturesHolder2).cookiesFeatures.lazyClient.value as UrlProvider)
                as UrlProvider).stageUrl
    }
}
