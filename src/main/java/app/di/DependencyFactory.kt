/*
 * Builds one object per get() call, and the integer kind fixed at construction picks which type is
 * built. Each branch casts source and provider to the concrete provider type it expects, reads
 * their values through get() or instance, and passes them, plus any helpers it creates itself,
 * into a constructor. Some branches take another DependencyFactory as an input, so one get() can
 * set off nested get() calls on other instances. For example, kind 20 asks its provider for the
 * FlexRequestFactory that kind 21 builds. Nothing is cached here, so every call runs a constructor
 * again.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.activation.ActivationRepository
import app.activation.di.ActivationSettingsProvider
import app.activation.interactor.ActivationInteractor
import app.activation.settings.ActivationSettings
import app.analytics.Analytics
import app.api.ApiMetadata
import app.apiclient.ApiClient
import app.auth.service.TokenService
import auth.session.AuthTokenRepository
import app.auth.storage.SecureTokenStorage
import app.backend.BackendUrlNormalizer
import app.backend.BackendUrlProvider
import app.backend.config.BackendConfigRepository
import app.dalsania.action.DelayedActionInfo
import app.dalsania.delayed.CancellableDelayedActionData
import bdui.delayed.DelayedActionHandler
import app.dalsania.module.DelayedActionModule
import app.config3.ConfigRepository
import app.config.cache.ConfigCache
import app.config.loader.ConfigLoader
import app.context.ContextModule
import app.deeplink.DeeplinkComponentProvider
import app.deeplink.DeeplinkExecutor
import app.deeplink.DeeplinkActionHandler
import app.deeplink.middleware.DeeplinkMiddleware
import app.evsanix.EvsaNixVersionProvider
import app.flex.actions.FlexActionHandler
import app.flex.data.FlexDataSource
import app.flex.data.FlexEventSource
import app.flex.events.FlexEventHandler
import app.flex.navigation.FlexNavigator
import app.flex.repository.FlexRepository
import app.flex.request.FlexRequestFactory
import app.googlepay.GooglePayActionHandler
import app.googlepay.GooglePayConfigHolder
import app.image.ImageLoader
import app.image.cache.ImageCache
import app.inject.BaseProvider
import app.inject.CachedProvider
import app.inject.InstanceHolder
import app.inject.Provider2
import app.inject.SetProvider
import app.links.LinkResolver
import app.links.executor.LinkExecutor
import app.links.handler.LinkActionHandler
import app.logging.Logger2
import app.logging.defaults.DefaultLogger
import app.modules.ModuleProvider
import app.navigation.NavigationController
import app.network.HttpClientConfig
import app.network.retry.RetryInterceptor
import app.payment.PaymentApi
import app.payment.capabilities.PaymentCapabilities
import payment.order.PaymentOrderRepository
import app.providers.MemoizedProvider
import app.providers.SingletonProvider
import app.redirect.RedirectRepository
import app.redirect.config.RedirectConfig
import app.redirect.handler.RedirectHandler
import app.resources.ResourceLoader
import app.screen.ScreenScopedProvider
import app.sdk.SdkEnvironment
import app.sdk.version.SdkVersionProvider
import app.settings.SettingsRepository
import app.settings.di.SettingsSourceProvider
import app.settings.interactor.SettingsInteractor
import app.settings.local.LocalSettingsSource
import app.settings.mapping.SettingsMapper
import app.settings.remote.RemoteSettingsSource
import app.settings.storage.SettingsStorage
import app.useragent.UserAgentProvider
import app.util.CryptographyManager
import app.util.ResponseMapper
import app.widget3.PromoBannerLoader
import app.widget.StubWidgetLoader
import app.widget3.VersionedWidgetLoader
import app.widget3.WidgetDataLoader
import app.widget.api.WidgetApiProvider
import app.widget.config.WidgetConfig
import app.widget.di.WidgetConfigProvider
import app.widget.promo.PromoBannerApi
import app.widget.versioned.VersionedWidgetApi
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import java.util.Optional

/**
 * Builds one of several bindings, chosen by [kind], from two dependency sources.
 */
class DependencyFactory(
    private val source: Any,
    private val provider: BaseProvider<*>,
    private val kind: Int,
) : Provider2<Any> {

    /**
     * Each branch casts with as, so a source or provider wired with the wrong type for that kind
     * throws ClassCastException only when get() is first called, not at construction. Any kind
     * outside 0 to 25, including negative values, reaches the else branch and builds a
     * DeeplinkActionHandler.
     */
    override fun get(): Any {
        return when (kind) {
            // For kind 0, both inputs must be CachedProvider instances. The first supplies
            // Analytics and the second supplies the HttpClientConfig passed as the request
            // executor.
            0 -> {
                val analytics = (source as CachedProvider<*>).get() as Analytics
                val requestExecutor = (provider as CachedProvider<*>).get() as HttpClientConfig
                // ApiMetadata is passed as a value without being constructed, so every ApiClient
                // built here receives the same reference.
                ApiClient(analytics, ApiMetadata, requestExecutor)
            }

            1 -> {
                val flexDataSource = (source as BaseProvider<*>).get() as FlexDataSource
                val adapter = (provider as ModuleProvider).get() as FlexAdapter
                FlexActionHandler(flexDataSource, adapter)
            }

            2 -> {
                val tokenService = (source as BaseProvider<*>).get() as TokenService
                // Only kind 23 of this class yields a SecureTokenStorage, so provider must be a
                // DependencyFactory built with kind 23. That means each token repository also gets
                // a freshly built storage.
                val secureTokenStorage = (provider as DependencyFactory).get() as SecureTokenStorage
                AuthTokenRepository(tokenService, secureTokenStorage)
            }

            3 -> {
                val configRepository = (source as Provider2<*>).get() as BackendConfigRepository
                // A new normalizer is created on every call, so it is never shared between
                // BackendUrlProvider instances.
                val normalizer = BackendUrlNormalizer()
                val sharedPreferences = (provider as SingletonProvider).get() as SharedPreferences
                BackendUrlProvider(configRepository, normalizer, sharedPreferences)
            }

            4 -> {
                val analytics = (source as BaseProvider<*>).get() as Analytics
                // The set arrives with an unchecked element type. Nothing here checks what it
                // holds before it reaches RetryInterceptor.
                val retryableKinds = (provider as SetProvider<*>).get() as Set<*>
                RetryInterceptor(analytics, retryableKinds)
            }

            5 -> {
                val redirectRepository = (source as BaseProvider<*>).get() as RedirectRepository
                val redirectConfig = (provider as ScreenScopedProvider).get() as RedirectConfig
                RedirectHandler(redirectRepository, redirectConfig)
            }

            6 -> {
                val flexEventSource = (source as BaseProvider<*>).get() as FlexEventSource
                (provider as ModuleProvider).get()
                FlexEventHandler(flexEventSource)
            }

            7 -> {
                // BaseProvider already declares get(), so provider needs no cast here. The result
                // still has to be a DelayedActionHandler.
                val handler = provider.get() as DelayedActionHandler
                (source as DelayedActionModule).javaClass
                // serializer() is the accessor that kotlinx.serialization generates. It is paired
                // with the fixed action name and the handler in the returned DelayedActionInfo.
                val serializer = CancellableDelayedActionData.serializer()
                DelayedActionInfo("CancellableDelayedAction", handler, serializer)
            }

            8 -> {
                val paymentApi = (source as ScreenScopedProvider).get() as PaymentApi
                // InstanceHolder exposes its value as instance instead of through get(). The
                // Optional may be empty, and it is passed on unchanged in either case.
                val optional = (provider as InstanceHolder<*>).instance as Optional<*>
                PaymentOrderRepository(paymentApi, optional)
            }

            9 -> {
                // This does not call get() on the ModuleProvider. It reaches into its source,
                // which must be a ContextModule, and takes that module's context.
                val context = ((source as ModuleProvider).source as ContextModule).context
                val imageCache = provider.get() as ImageCache
                ImageLoader(context, imageCache)
            }

            10 -> {
                val versionProvider = (source as BaseProvider<*>).get() as EvsaNixVersionProvider
                val widgetConfig = (provider as WidgetConfigProvider).get() as WidgetConfig
                WidgetDataLoader(versionProvider, widgetConfig)
            }

            11 -> {
                val evsaNixVersionProvider = (source as BaseProvider<*>).get() as EvsaNixVersionProvider
                (provider as WidgetApiProvider).get()
                StubWidgetLoader()
            }

            12 -> {
                val versionProvider = (source as BaseProvider<*>).get() as EvsaNixVersionProvider
                val promoBannerApi = (provider as WidgetApiProvider).get() as PromoBannerApi
                PromoBannerLoader(versionProvider, promoBannerApi)
            }

            13 -> {
                val versionProvider = (source as BaseProvider<*>).get() as EvsaNixVersionProvider
                val versionedWidgetApi = (provider as WidgetApiProvider).get() as VersionedWidgetApi
                VersionedWidgetLoader(versionProvider, versionedWidgetApi)
            }

            14 -> {
                val mapper = SettingsMapper()
                LinkedHashMap<Any, Any>()
                // Only kind 16 builds a SettingsRepository, so source must be a DependencyFactory
                // of kind 16. Each interactor therefore gets a repository built from fresh local
                // and remote sources.
                val settingsRepository = (source as DependencyFactory).get() as SettingsRepository
                val settingsStorage = (provider as SingletonProvider).get() as SettingsStorage
                SettingsInteractor(mapper, settingsRepository, settingsStorage)
            }

            15 -> {
                val context = (source as InstanceHolder<*>).instance as Context
                // The SingletonProvider itself is handed to ResourceLoader without being resolved,
                // so this branch never calls its get().
                val singletonProvider = provider as SingletonProvider
                ResourceLoader(context, singletonProvider)
            }

            16 -> {
                // Both sources come from SettingsSourceProvider instances. The first must yield
                // the local source and the second the remote one, because swapping them fails the
                // casts.
                val localSource = (source as SettingsSourceProvider).get() as LocalSettingsSource
                val remoteSource = (provider as SettingsSourceProvider).get() as RemoteSettingsSource
                SettingsRepository(localSource, remoteSource)
            }

            17 -> {
                val linkResolver = (source as BaseProvider<*>).get() as LinkResolver
                val linkExecutor = (provider as DeeplinkComponentProvider).get() as LinkExecutor
                LinkActionHandler(linkResolver, linkExecutor)
            }

            18 -> {
                val capabilities = (source as ModuleProvider).get() as PaymentCapabilities
                val configHolder = (provider as MemoizedProvider).get() as GooglePayConfigHolder
                GooglePayActionHandler(capabilities, configHolder)
            }

            19 -> {
                // The logger comes from DefaultLogger.instance() rather than from either input, so
                // kind 19 ignores any logger binding.
                val logger = DefaultLogger.instance()
                val activationRepository = (source as BaseProvider<*>).get() as ActivationRepository
                val activationSettings = (provider as ActivationSettingsProvider).get() as ActivationSettings
                ActivationInteractor(logger, activationRepository, activationSettings)
            }

            20 -> {
                val apiClient = (source as ModuleProvider).get() as ApiClient
                // Only kind 21 yields a FlexRequestFactory, so provider must be a
                // DependencyFactory of kind 21. Each FlexRepository built here triggers a new
                // FlexRequestFactory construction.
                val requestFactory = (provider as DependencyFactory).get() as FlexRequestFactory
                FlexRepository(apiClient, requestFactory)
            }

            21 -> {
                val environment = (source as ModuleProvider).get() as SdkEnvironment
                val mapper = ResponseMapper()
                val adapter = (provider as ModuleProvider).get() as FlexAdapter
                // The response mapper is created per call, while environment and adapter come from
                // two separate ModuleProvider inputs.
                FlexRequestFactory(environment, mapper, adapter)
            }

            22 -> {
                val adapter = (source as ModuleProvider).get() as FlexAdapter
                val navigationController = (provider as ModuleProvider).get() as NavigationController
                FlexNavigator(adapter, navigationController)
            }

            23 -> {
                val context = (source as InstanceHolder<*>).instance as Context
                val cryptographyManager = CryptographyManager()
                // CryptographyManager is built here, but the logger is resolved through the
                // generic Provider2 interface and must be a Logger2.
                val logger = (provider as Provider2<*>).get() as Logger2
                SecureTokenStorage(context, cryptographyManager, logger)
            }

            24 -> {
                val configCache = (source as SingletonProvider).get() as ConfigCache
                // provider is read through the base get() without a cast, and its value must be a
                // ConfigLoader.
                val configLoader = provider.get() as ConfigLoader
                ConfigRepository(configCache, configLoader)
            }

            25 -> {
                val context = (source as InstanceHolder<*>).instance as Context
                // Context is taken straight from an InstanceHolder, and the version provider from
                // a SingletonProvider.
                val versionProvider = (provider as SingletonProvider).get() as SdkVersionProvider
                UserAgentProvider(context, versionProvider)
            }

            else -> {
                // The fallback branch handles every unlisted kind. Its inputs must be a
                // BaseProvider of DeeplinkMiddleware and a DeeplinkComponentProvider yielding a
                // DeeplinkExecutor.
                val middleware = (source as BaseProvider<*>).get() as DeeplinkMiddleware
                val deeplinkExecutor = (provider as DeeplinkComponentProvider).get() as DeeplinkExecutor
                DeeplinkActionHandler(middleware, deeplinkExecutor)
            }
        }
    }
}
