/*
 * Builds one of three objects per get() call: an OkHttpClient.Builder for kind 0, a
 * ScreenViewModel for kind 1, or an ApiRequestFactory for any other kind. The private primary
 * constructor holds seven generic provider slots whose names fit only the kind 0 meaning. Each
 * public secondary constructor fixes kind and maps its own arguments into those slots in its own
 * order, and get() reads them back with the matching casts. Kind 0 depends on a DependencyFactory
 * for its RetryInterceptor, and kind 2 depends on one for its BackendUrlProvider. The static
 * createOkHttpClient does the actual builder setup and returns it unbuilt.
 */
package app.di

import app.analytics.Analytics
import app.api.ApiSettings
import app.api.ApiSettingsProvider
import app.apiclient.factory.ApiRequestFactory
import app.backend.BackendUrlProvider
import app.coroutines.DispatcherProvider
import app.events.EventReporter
import app.features.FeatureFlags
import app.inject.BaseProvider
import app.inject.CachedProvider
import app.inject.InstanceHolder
import app.inject.LazyProviders
import app.inject.Provider2
import app.lazy.LazyValue
import app.logging.defaults.DefaultLogger
import app.network.HttpClientConfig
import app.network.interceptors.PrioritizedInterceptor
import app.network.listeners.TimingEventListenerFactory
import app.network.retry.RetryInterceptor
import app.network.ssl.SslConfigurator
import app.network.timing.NetworkTimingTracker
import app.providers.SingletonProvider
import app.redirect.handler.RedirectHandler
import app.routing.Router
import app.screen.ScreenArguments
import app.screen.ScreenViewModel
import app.sdk.version.SdkVersionProvider
import app.session.SessionProvider
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetLauncher
import java.util.Optional
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Builds one of several bindings, chosen by [kind], from up to seven dependency sources.
 */
class HttpClientFactory private constructor(
    private val kind: Int,
    private val interceptorsProvider: BaseProvider<*>,
    private val forceOfflineInterceptorProvider: BaseProvider<*>,
    private val openTelemetryTracerProvider: Provider2<*>,
    private val overrideUrlInterceptorProvider: BaseProvider<*>,
    private val networkTimingTrackerProvider: Provider2<*>,
    private val sslConfiguratorProvider: BaseProvider<*>,
    private val retryInterceptorProvider: BaseProvider<*>,
) : Provider2<Any> {

    /**
     * This constructor sets kind 2. Its seven arguments go into the slots in declaration order,
     * from analytics in interceptorsProvider to feature flags in retryInterceptorProvider, and the
     * else branch of get() reads them in that same order. backendUrlProviderFactory must be a
     * DependencyFactory of kind 3, the only kind that yields BackendUrlProvider.
     */
    constructor(
        analyticsProvider: Provider2<*>,
        apiSettingsProvider: ApiSettingsProvider,
        requestExecutorProvider: Provider2<*>,
        backendUrlProviderFactory: DependencyFactory,
        sessionProvider: Provider2<*>,
        sdkVersionProvider: SingletonProvider,
        featureFlagsProvider: Provider2<*>,
    ) : this(
        2,
        analyticsProvider,
        apiSettingsProvider,
        requestExecutorProvider,
        backendUrlProviderFactory,
        sessionProvider,
        sdkVersionProvider,
        featureFlagsProvider,
    )

    /**
     * This constructor sets kind 1 and reorders its arguments. Dispatchers go into
     * interceptorsProvider, the lazy dependency into openTelemetryTracerProvider, the redirect
     * handler into networkTimingTrackerProvider, and screen arguments into
     * sslConfiguratorProvider. Branch 1 of get() relies on exactly this mapping.
     */
    constructor(
        screenArgumentsProvider: BaseProvider<*>,
        bottomSheetLauncherProvider: BaseProvider<*>,
        lazyDependencyProvider: CachedProvider<*>,
        eventReporterProvider: BaseProvider<*>,
        dispatchersProvider: BaseProvider<*>,
        redirectHandlerProvider: CachedProvider<*>,
        routerProvider: BaseProvider<*>,
    ) : this(
        1,
        dispatchersProvider,
        bottomSheetLauncherProvider,
        lazyDependencyProvider,
        eventReporterProvider,
        redirectHandlerProvider,
        screenArgumentsProvider,
        routerProvider,
    )

    /**
     * This constructor sets kind 0. retryInterceptorFactory must be a DependencyFactory of kind 4,
     * the only kind that yields a RetryInterceptor. The NetworkTimingTrackerProvider parameter
     * type guarantees the cast used later in get().
     */
    constructor(
        forceOfflineInterceptorHolder: InstanceHolder<*>,
        interceptorsSetProvider: Provider2<*>,
        timingTrackerProvider: NetworkTimingTrackerProvider,
        sslProvider: BaseProvider<*>,
        openTelemetryTracerHolder: InstanceHolder<*>,
        overrideUrlInterceptorHolder: InstanceHolder<*>,
        retryInterceptorFactory: DependencyFactory,
    ) : this(
        0,
        interceptorsSetProvider,
        forceOfflineInterceptorHolder,
        openTelemetryTracerHolder,
        overrideUrlInterceptorHolder,
        timingTrackerProvider,
        sslProvider,
        retryInterceptorFactory,
    )

    /**
     * The suppression covers the cast to Set<PrioritizedInterceptor>, whose element type cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any {
        return when (kind) {
            // The SSL configurator provider is wrapped rather than resolved here.
            // createOkHttpClient is what calls get() on the wrapper.
            0 -> createOkHttpClient(
                forceOfflineInterceptor = (forceOfflineInterceptorProvider as InstanceHolder<*>).instance as Optional<*>,
                interceptors = (interceptorsProvider as Provider2<*>).get() as Set<PrioritizedInterceptor>,
                networkTimingTracker = (networkTimingTrackerProvider as NetworkTimingTrackerProvider).get() as NetworkTimingTracker,
                okHttpSslConfigurator = LazyProviders.wrap(sslConfiguratorProvider),
                openTelemetryTracer = (openTelemetryTracerProvider as InstanceHolder<*>).instance as Optional<*>,
                overrideTovarischUrlInterceptor = (overrideUrlInterceptorProvider as InstanceHolder<*>).instance as Optional<*>,
                retryInterceptor = (retryInterceptorProvider as DependencyFactory).get() as RetryInterceptor,
            )

            1 -> {
                val screenArguments = sslConfiguratorProvider.get() as ScreenArguments
                val bottomSheetLauncher = forceOfflineInterceptorProvider.get() as BottomSheetLauncher
                val eventReporter = overrideUrlInterceptorProvider.get() as EventReporter
                val logger = DefaultLogger.instance()
                val dispatcherProvider = interceptorsProvider.get() as DispatcherProvider
                // This slot holds the redirect handler provider in kind 1, despite its field name.
                val redirectHandler = (networkTimingTrackerProvider as CachedProvider<*>).get() as RedirectHandler
                val router = retryInterceptorProvider.get() as Router
                ScreenViewModel(
                    screenArguments,
                    bottomSheetLauncher,
                    openTelemetryTracerProvider as CachedProvider<*>,
                    eventReporter,
                    logger,
                    dispatcherProvider,
                    redirectHandler,
                    router,
                )
            }

            else -> {
                // The else branch covers every kind other than 0 and 1. Only the kind 2
                // constructor reaches it through a public path.
                val analytics = (interceptorsProvider as Provider2<*>).get() as Analytics
                val apiSettings = (forceOfflineInterceptorProvider as ApiSettingsProvider).get() as ApiSettings
                val requestExecutor = openTelemetryTracerProvider.get() as HttpClientConfig
                val backendUrlProvider = (overrideUrlInterceptorProvider as DependencyFactory).get() as BackendUrlProvider
                val sessionProvider = networkTimingTrackerProvider.get() as SessionProvider
                val sdkVersionProvider = (sslConfiguratorProvider as SingletonProvider).get() as SdkVersionProvider
                val featureFlags = (retryInterceptorProvider as Provider2<*>).get() as FeatureFlags
                ApiRequestFactory(
                    analytics,
                    apiSettings,
                    requestExecutor,
                    backendUrlProvider,
                    sessionProvider,
                    sdkVersionProvider,
                    featureFlags,
                )
            }
        }
    }

    companion object {

        /**
         * The method returns the builder rather than a built client, so callers can still change
         * settings before calling build().
         */
        @JvmStatic
        fun createOkHttpClient(
            forceOfflineInterceptor: Optional<*>,
            interceptors: Set<PrioritizedInterceptor>,
            networkTimingTracker: NetworkTimingTracker,
            okHttpSslConfigurator: LazyValue<*>,
            openTelemetryTracer: Optional<*>,
            overrideTovarischUrlInterceptor: Optional<*>,
            retryInterceptor: RetryInterceptor,
        ): OkHttpClient.Builder {
            return OkHttpClient.Builder().apply {
                (okHttpSslConfigurator.get() as SslConfigurator).sslConfiguration?.let {
                    sslSocketFactory(it.sslSocketFactory, it.trustManager)
                }
                // Each Optional is handed to a HookConsumer only if it is present, and empty ones
                // are skipped. These hooks run against the builder before the sorted set and the
                // retry interceptor are added.
                overrideTovarischUrlInterceptor.ifPresent(HookConsumer(InterceptorHook(0), 0))
                forceOfflineInterceptor.ifPresent(HookConsumer(InterceptorHook(1), 1))
                openTelemetryTracer.ifPresent(HookConsumer(BuilderHook(this, 2 - 2), 2))
                // Sorting makes the order independent of how the set iterates. OkHttp runs
                // application interceptors in the order they were added.
                interceptors.sortedWith(InterceptorComparator(0))
                    .forEach { interceptor -> addInterceptor(interceptor.interceptor) }
                // The retry interceptor is added last, so it sits innermost among the application
                // interceptors. A retry repeats only the part of the chain after it.
                addInterceptor(retryInterceptor)

                eventListenerFactory(TimingEventListenerFactory(networkTimingTracker, 10))
                // All three limits are 30 seconds. callTimeout bounds the whole call, so a request
                // that is retried or redirected still fails once 30 seconds have passed in total.
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                callTimeout(30, TimeUnit.SECONDS)
                followRedirects(true)
            }
        }
    }
}
