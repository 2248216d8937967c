/*
 * Keeps the SDK's object graph as a map from a requested type to a Lazy builder, filled by one
 * call to initialize and read by getSdkService. Most builders receive handles from dependency
 * rather than instances, so a service's collaborators are looked up only when it first reads them,
 * not in registration order. Both methods lock the same object, and a builder that looks up more
 * services on the same thread re-enters that lock. One Lazy may sit under several keys, which
 * makes each of those keys return the same instance.
 */
package org.koin.generated.DefaultKy

import android.app.Application
import android.content.Context
import kotlin.reflect.KClass
import okhttp3.OkHttpClient

/**
 * The SDK's service registry. initialize registers the application and its context once; each
 * service is built on its first lookup and the same instance is handed out afterwards.
 */
object SidSdkInitializer {
    /**
     * Keyed by the type callers ask for, which need not be the built class: AuthSessionHolder maps
     * to an AuthSession2. Each value is built at most once, on its first read.
     */
    private val definitions = HashMap<KClass<*>, Lazy<Any>>()

    /**
     * Locks the same object as getSdkService, so a lookup from another thread waits until the map
     * is fully filled.
     */
    @Synchronized
    fun initialize(application: Application, context: Context) {
        // Only the first call registers anything. A later call, even with another application or
        // context, returns here and the first pair stays in use.
        if (definitions.isNotEmpty()) return
        // lazyOf wraps objects that already exist, so these two keys never run a builder.
        definitions[Application::class] = lazyOf(application)
        definitions[Context::class] = lazyOf(context)
        definitions[CoroutineScopeHolder::class] = lazy { CoroutineScopesCore() }
        definitions[AuthSessionHolder::class] = lazy { AuthSession2(dependency(CoroutineScopeHolder::class)) }
        definitions[AuthSession3::class] = lazy { AuthSession3(dependency(CoroutineScopeHolder::class)) }
        // These shared handles are created now but resolve on first read. config names
        // ConfigManager before ConfigManager is registered, which works because nothing is looked
        // up at this point.
        val scopes = dependency(CoroutineScopeHolder::class)
        val general = dependency(AuthSessionHolder::class)
        val auth = dependency(AuthSession3::class)
        val config = dependency(ConfigManager::class)
        val contextHandle = dependency(Context::class)
        // Config: RAM copy, stored copy, check and load.
        definitions[ConfigRamCore::class] = lazy { ConfigRamCore(scopes) }
        definitions[ConfigStorage::class] = lazy { ConfigStorage(contextHandle) }
        definitions[CheckConfigUseCase::class] = lazy {
            CheckConfigUseCase(scopes, general, dependency(ConfigRamCore::class), dependency(ConfigStorage::class),
                dependency(SidLoginBlockedReporter::class), contextHandle, dependency(DebugLogSender::class))
        }
        // Arguments follow the constructor's order: RAM config, stored config, the AuthSession2
        // behind general, then the debug-log sender. This matches the casts loadConfig applies to
        // each handle.
        definitions[LoadConfigUseCase::class] = lazy {
            LoadConfigUseCase(scopes, dependency(ConfigRamCore::class), dependency(ConfigStorage::class), general,
                dependency(DebugLogSender::class))
        }
        definitions[ConfigManager::class] = lazy {
            ConfigManager(scopes, general, dependency(ConfigRamCore::class), dependency(LoadConfigUseCase::class),
                dependency(CheckConfigUseCase::class), dependency(DebugLogSender::class))
        }
        // Debug log.
        definitions[ContextHolder::class] = lazy { ContextHolder(context) }
        // One LogRemoteDataSource is made along with the storage and is kept by its onLog closure.
        // That closure passes each line to sendLog with the text first and the level second.
        definitions[DebugLogStorage::class] = lazy {
            val remoteDataSource = LogRemoteDataSource()
            DebugLogStorage(scopes).apply { onLog = { level, text -> remoteDataSource.sendLog(text, level) } }
        }
        // RamLogger and DebugLogInteractor both look up DebugLogStorage, so they share one storage
        // instance and its onLog.
        definitions[RamLogger::class] = lazy { RamLogger(dependency(DebugLogStorage::class), scopes) }
        definitions[DebugLogInteractor::class] = lazy {
            DebugLogInteractor(dependency(DebugLogStorage::class), dependency(ContextHolder::class), general,
                dependency(SidLoginBlockedReporter::class))
        }
        // Unlike the handles elsewhere, getSdkService resolves DebugLogInteractor at once, when
        // DebugLogSender is first built. That build takes only handles, so it does not loop back
        // here.
        definitions[DebugLogSender::class] = lazy { DebugLogSender(getSdkService(DebugLogInteractor::class)) }
        definitions[SetDebugLogListenerUseCase::class] = lazy { SetDebugLogListenerUseCase(dependency(DebugLogInteractor::class)) }
        definitions[DebugLogUseCases::class] = lazy {
            DebugLogUseCases(dependency(SetDebugLogListenerUseCase::class), dependency(DebugLogSender::class))
        }
        // Analytics: the clickstream library's initializer is also what SIDBootstrap starts.
        definitions[OkHttpClientHolder::class] = lazy { OkHttpClientHolder(CoroutineScopes(lazy { NetworkClient(OkHttpClient()) })) }
        // One Lazy is stored under both keys below, so ClickstreamInitializer and SdkCoreService
        // lookups return the same object, built once.
        val clickStream = lazy { ClickstreamInitializer(contextHandle, dependency(OkHttpClientHolder::class), general, scopes, auth) }
        definitions[ClickstreamInitializer::class] = clickStream
        definitions[SdkCoreService::class] = clickStream
        definitions[EventSender::class] = lazy { EventSender(dependency(ClickstreamInitializer::class)) }
        definitions[SidLoginBlockedReporter::class] = lazy { SidLoginBlockedReporter(dependency(EventSender::class), general) }
        definitions[AnalyticsReporter::class] = lazy { AnalyticsReporter(dependency(EventSender::class), general, auth) }
        // A/B experiments.
        definitions[ExperimentsRepository::class] = lazy { ExperimentsRepository(scopes) }
        definitions[AbStorage::class] = lazy { AbStorage(contextHandle) }
        // Restore and load take handles to the same keys, so both work on one
        // ExperimentsRepository and one AbStorage.
        definitions[RestoreABExperimentsUseCase::class] = lazy {
            RestoreABExperimentsUseCase(config, dependency(ExperimentsRepository::class), dependency(AbStorage::class), scopes)
        }
        definitions[LoadABExperimentsUseCase::class] = lazy {
            LoadABExperimentsUseCase(config, dependency(ExperimentsRepository::class), dependency(AbStorage::class), scopes)
        }
        definitions[AbExperimentsManager::class] = lazy {
            AbExperimentsManager(dependency(RestoreABExperimentsUseCase::class), dependency(LoadABExperimentsUseCase::class),
                dependency(ExperimentsRepository::class), config, scopes)
        }
        // AbExperimentsInteractor reads the manager handle through its own lazy, so the manager is
        // built only when abExperimentsLazy is first read.
        definitions[InteractorHolder::class] = lazy { InteractorHolder(AbExperimentsInteractor(dependency(AbExperimentsManager::class))) }
        // Cookies.
        definitions[UrlProvider::class] = lazy { UrlProvider(general, config, scopes) }
        definitions[CookiesFeaturesHolder::class] = lazy { CookiesFeaturesHolder(dependency(UrlProvider::class)) }
        definitions[CookiesFeaturesHolder2::class] = lazy { CookiesFeaturesHolder2(dependency(UrlProvider::class)) }
        definitions[AuthCookiesUseCases::class] = lazy {
            AuthCookiesUseCases(dependency(CookiesFeaturesHolder::class), dependency(CookiesFeaturesHolder2::class))
        }
        // UI settings.
        definitions[UiRamStorageCore::class] = lazy { UiRamStorageCore(scopes) }
        // getValue takes the Lazy stored just above, so MarkerThree resolves to the same
        // UiRamStorageCore. This line must come after that registration, or getValue throws.
        definitions[MarkerThree::class] = definitions.getValue(UiRamStorageCore::class)
        definitions[UiRamStorageHolder2::class] = lazy { UiRamStorageHolder2(dependency(UiRamStorageCore::class)) }
        definitions[UiRamStorageHolder::class] = lazy { UiRamStorageHolder(dependency(UiRamStorageCore::class)) }
        definitions[InitUseCases::class] = lazy {
            InitUseCases(dependency(UiRamStorageHolder2::class), dependency(UiRamStorageHolder::class))
        }
        // Web sign-in screen.
        definitions[TrustManagerProvider::class] = lazy { TrustManagerProvider() }
        // Login.
        definitions[AppTokenStorage::class] = lazy { AppTokenStorage(contextHandle) }
        definitions[DeleteAppTokenAuthUseCase::class] = lazy { DeleteAppTokenAuthUseCase(dependency(AppTokenStorage::class)) }
        definitions[AuthUseCases::class] = lazy {
            // Every AuthUseCases slot not backed here shares this one handle. Reading it throws
            // IllegalStateException with this message; passing it around does not.
            val notInBuild = CoroutineScopes(lazy { error("SID: this use case is not in the build") })
            // The arguments are positional: the second slot is RestoreAuthDataUseCase, the
            // thirteenth is GetSIDAuthResultUseCase, and the delete use case is passed by name.
            AuthUseCases(notInBuild, dependency(RestoreAuthDataUseCase::class), notInBuild, notInBuild, notInBuild, notInBuild, notInBuild,
                notInBuild, notInBuild, notInBuild, notInBuild, notInBuild, dependency(GetSIDAuthResultUseCase::class), notInBuild, notInBuild,
                notInBuild, notInBuild, notInBuild, notInBuild, deleteAppTokenAuthUseCase = dependency(DeleteAppTokenAuthUseCase::class))
        }
        // Auth data: the log uid restored at start, the redirect read into a result.
        definitions[LogUidStorage::class] = lazy { LogUidStorage(contextHandle) }
        // The handles match what RestoreAuthDataContinuation casts: LogUidStorage, the
        // AuthSession3 behind auth, and AnalyticsReporter.
        definitions[RestoreAuthDataUseCase::class] = lazy {
            RestoreAuthDataUseCase(scopes, dependency(LogUidStorage::class), auth, dependency(AnalyticsReporter::class))
        }
        definitions[AuthCallbackHandler::class] = lazy { AuthCallbackHandler(auth, dependency(AnalyticsReporter::class)) }
        definitions[GetSIDAuthResultUseCase::class] = lazy { GetSIDAuthResultUseCase(dependency(AuthCallbackHandler::class)) }
        definitions[AuthFacade::class] = lazy { AuthFacade(dependency(AuthUseCases::class)) }
        definitions[AuthUriBuilder::class] = lazy { AuthUriBuilder(general, auth, config) }
        definitions[SidLoginCore::class] = lazy {
            SidLoginCore(contextHandle, auth, general, dependency(AuthUriBuilder::class), config,
                dependency(AnalyticsReporter::class))
        }
        // The app2app sheet, when the config turns it on, else the login core.
        definitions[SbDialogViewModel::class] = lazy { SbDialogViewModel(general, auth, dependency(EventSender::class)) }
        definitions[App2AppLauncher::class] = lazy { App2AppLauncher(dependency(SidLoginCore::class), config) }
    }

    /** A handle that looks the service of the given type up when it is first used. */
    private fun dependency(type: KClass<*>) = CoroutineScopes(lazy { getSdkService(type) })

    /**
     * The cast to T is unchecked, so a value stored under a key of another type is not caught here
     * but where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> getSdkService(type: KClass<T>): T {
        // An unknown type fails with IllegalStateException, and so does every type before
        // initialize has run. isDarkTheme catches this and falls back to AUTO.
        val definition = definitions[type]
            ?: error("SID: ${type.simpleName} is not registered, call SID.Initializer.initialize(application) first")
        // Reading value runs the builder on the first lookup only. A builder that reads its
        // handles calls back into this method on the same thread, which the held lock allows. A
        // builder that throws leaves the Lazy unbuilt, so the next lookup runs it again.
        return definition.value as T
    }
}
