/*
 * Initializer.initialize starts the SDK service container and marks SID as initialized, both as a
 * plain flag and as a StateFlow. It also requests config once per process and starts cookie
 * clearing on the main scope. Settings then resolves services from that container and writes
 * client data, debug logging, UI preferences and color mode into them. Every Settings method first
 * calls checkSettingsAccess(null) before touching any service. Services are reached through chains
 * of lazyClient values, each one cast to the expected type.
 */
package sid.sdk.core.init

import android.app.Application
import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.generated.DefaultKy.FlagsHolderKt as c1IIII1I
import org.koin.generated.DefaultKy.CookieClearingCoroutine
import org.koin.generated.DefaultKy.CookiesFeaturesHolder as cI1llllllll1l
import org.koin.generated.DefaultKy.DebugLogInteractor as cII1IIIIIIIlI1III
import org.koin.generated.DefaultKy.SidSdkInitializer as cII1IIIIl1IIII
import org.koin.generated.DefaultKy.AuthCookiesUseCases as cIII1IIIl1IIIII
import org.koin.generated.DefaultKy.CoroutineScopesCore as cIIII1IIIIIII1IIIII
import org.koin.generated.DefaultKy.InitUseCases as cIIIIIII1lI1IIIIIIII
import org.koin.generated.DefaultKy.PartnerPropertyCore as cIIIIIl1II1IIIIIII
import org.koin.generated.DefaultKy.AnalyticsEvent as cIIIlIIIIIIIIII
import org.koin.generated.DefaultKy.LazyContextHolder as cIIl11IIII
import org.koin.generated.DefaultKy.SidLoginBlockedReporter as cIIlIIIIII
import org.koin.generated.DefaultKy.AuthSession2 as cIl1IIIIII1III
import org.koin.generated.DefaultKy.UrlProvider as cl1lllllllIl1ll
import org.koin.generated.DefaultKy.ConfigManager as cl1llllllllll1ll
import org.koin.generated.DefaultKy.UiRamStorageCore as cl1lllllllllllllll
import org.koin.generated.DefaultKy.DebugLogStorage as clIIIIIIIIIlI
import org.koin.generated.DefaultKy.UiRamStorageHolder2 as cll1lllllll1lll
import org.koin.generated.DefaultKy.AuthSessionHolder as cllIlllllllllllll
import org.koin.generated.DefaultKy.ContextHolder as clll1l1llll
import org.koin.generated.DefaultKy.EventSender as clllI1llllll1lllll
import org.koin.generated.DefaultKy.SetDebugLogListenerUseCase as clllll11lllllll
import org.koin.generated.DefaultKy.UiRamStorageHolder as clllll1l1lllllll
import org.koin.generated.DefaultKy.appLabelLazy
import org.koin.generated.DefaultKy.DebugLogUseCases as cllllllIIllllllll
import sid.sdk.core.auth.init.SIDLogin
import sid.sdk.core.init.SIDBootstrap.initialize as checkSettingsAccess
import sid.sdk.core.global.models.SIDPreferencesCore
import sid.sdk.core.global.models.StandName
import sid.sdk.core.ui.models.UIColorModeCore

object SID {

    /**
     * Java sees the getter as isInitialized(). Only Initializer.initialize sets it, and it never
     * sets it back to false.
     */
    @get:JvmName("isInitialized")
    var isInitialized: Boolean = false
        private set

    private val _isInitializedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    @get:JvmName("isInitializedFlow")
    val isInitializedFlow: StateFlow<Boolean> = _isInitializedFlow.asStateFlow()

    object Initializer {

        /**
         * Инициализация SID.
         *
         * @param application для получения application контекста!
         */
        fun initialize(application: Application) {
            // Locking on SID serializes concurrent initialize calls into the container; the flag
            // updates below run outside the lock.
            synchronized(SID) {
                cII1IIIIl1IIII.initialize(application, application)
            }
            isInitialized = true
            // StateFlow drops equal values, so repeat initialize calls emit nothing new to
            // collectors.
            _isInitializedFlow.update { isInitialized }

            // One-time start, guarded by a global flag
            if (!c1IIII1I.initialized) {
                // The flag is set before requestConfig runs, so if the request throws, later
                // initialize calls do not retry it.
                c1IIII1I.initialized = true
                (c1IIII1I.lazyInstance.value as cl1llllllllll1ll).requestConfig()
            }

            // Walks the lazy service chain from the auth cookies use cases to the object that owns
            // the coroutine scopes. Unlike the config request, this launch happens on every
            // initialize call.
            val authCookies = ((cII1IIIIl1IIII.getSdkService(cIII1IIIl1IIIII::class) as cIII1IIIl1IIIII)
                .clearAuthCookiesUseCase.lazyClient.value as cI1llllllll1l)
                .cookiesFeatures.lazyClient.value as cl1lllllllIl1ll
            ((authCookies.coroutineScopes.lazyClient.value as cIIII1IIIIIII1IIIII).mainScope.value as CoroutineScope).launch {
                CookieClearingCoroutine(authCookies).invoke(this)
            }
        }
    }

    object Settings {
        /**
         * Shown as a toast and logged whenever debug logging is enabled.
         */
        private const val DEBUG_WARNING =
            "!!! \u0412\u044b \u0437\u0430\u043f\u0443\u0441\u0442\u0438\u043b\u0438 SID \u0441 \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u043d\u044b\u043c \u043b\u043e\u0433\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435\u043c. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 \u0432\u044b\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0435\u0433\u043e \u0432 \u043f\u0440\u043e\u0434\u0435. !!!"

        /**
         * Resolved from the container on first access and cached after that; SYNCHRONIZED makes
         * concurrent first reads build it only once.
         */
        @JvmField
        val mainSettings: Lazy<cllIlllllllllllll> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            cII1IIIIl1IIII.getSdkService(cllIlllllllllllll::class) as cllIlllllllllllll
        }

        /**
         * Follows the same lazy rule as mainSettings, but for the debug log use cases.
         */
        @JvmField
        val debugLogger: Lazy<cllllllIIllllllll> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            cII1IIIIl1IIII.getSdkService(cllllllIIllllllll::class) as cllllllIIllllllll
        }

        /**
         * @param isEnable включает или выключает логирование.
         * @param logListener Колбек с прослушкой всех логов.
         */
        @JvmName("setDebugLogListener")
        fun setDebugLogListener(
            isEnable: Boolean,
            logListener: (log: String?, type: String?) -> Unit
        ) {
            // Every Settings method starts with this call before touching any service.
            checkSettingsAccess(null)
            val platformNotifier = (debugLogger.value.setDebugLogListenerUseCase.lazyClient.value as clllll11lllllll)
                .debugLogInteractor.lazyClient.value as cII1IIIIIIIlI1III
            val debugLogs = platformNotifier.debugLogStorage.lazyClient.value as clIIIIIIIIIlI
            ((debugLogs.coroutineScopes.lazyClient.value as cIIII1IIIIIII1IIIII).defaultScope.value as CoroutineScope).launch {
                // Runs asynchronously on the default scope, so the enabled state may change after
                // the listener below is already set.
                debugLogs.setEnabled(isEnable)
            }
            // The listener is replaced on every call, including when logging is disabled.
            debugLogs.logListener = logListener
            if (isEnable) {
                // Toast.makeText needs a thread with a Looper, so this branch expects the caller
                // to be on such a thread, normally the main one.
                Toast.makeText(
                    (platformNotifier.appContext.lazyClient.value as clll1l1llll).context,
                    DEBUG_WARNING,
                    Toast.LENGTH_LONG
                ).show()
                // The warning is logged three times at error level.
                Log.e("PlatformNotifier", DEBUG_WARNING)
                Log.e("PlatformNotifier", DEBUG_WARNING)
                Log.e("PlatformNotifier", DEBUG_WARNING)
                // Reported once per process on the PROM stand
                if ((platformNotifier.generalRamStorage.lazyClient.value as cIl1IIIIII1III).standName == StandName.PROM &&
                    !platformNotifier.debugReported
                ) {
                    // The event carries the message, the text "debug", the current auth ID, the
                    // app label and null.
                    val analyticsReporter = platformNotifier.globalAnalytic.lazyClient.value as cIIlIIIIII
                    val event = cIIIlIIIIIIIIII(
                        "SID_Debug is enabled",
                        "debug",
                        (analyticsReporter.generalRamStorage.lazyClient.value as cIl1IIIIII1III).getAuthId(),
                        appLabelLazy.value as String,
                        null
                    )
                    (analyticsReporter.analyticCollector.lazyClient.value as clllI1llllll1lllll).sendEvent(event)
                    // Set after sending and never cleared, so turning logging off and on again
                    // later sends nothing more.
                    platformNotifier.debugReported = true
                }
            }
        }

        /**
         * Проинициализировать данными пользователя.
         */
        @JvmName("setMainSettings")
        fun setMainSettings(
            clientID: String? = null,
            userID: String? = null,
            stand: StandName? = null,
        ) {
            checkSettingsAccess(null)
            // A null argument leaves that setting as it is. clientId is written directly, while
            // stand and user ID go through SIDLogin.
            if (clientID != null) {
                (mainSettings.value as cIl1IIIIII1III).clientId = clientID
            }

            // The stand is set before the user ID.
            if (stand != null) {
                SIDLogin.setStand(stand)
            }

            if (userID != null) {
                SIDLogin.setUserID(userID)
            }
        }

        /**
         * @param preferences настройки кастомизации.
         */
        @JvmName("setUIPreferencesCore")
        fun setUIPreferencesCore(
            preferences: SIDPreferencesCore,
        ) {
            checkSettingsAccess(null)
            // Resolves the UI RAM storage through the init use cases and the partner preferences
            // holder.
            val uiStorage = cIIl11IIII.lazyValue.value as cIIIIIII1lI1IIIIIIII
            val preferencesHolder = uiStorage.initializePartnerPreferencesUseCase.lazyClient.value as cll1lllllll1lll
            val stateStore = preferencesHolder.uiRamStorageCore.lazyClient.value as cl1lllllllllllllll
            // Reads a snapshot of the stored properties under the store lock; the update below
            // runs after the lock is released.
            val current: cIIIIIl1II1IIIIIII = synchronized(stateStore.lock) {
                stateStore.properties
            }
            // Nothing customized yet: take the given preferences as they are
            if (current.partnerProfileUrl == null && current.partnerName == null &&
                current.preferences.themeColor.light == null &&
                current.preferences.themeColor.dark == null
            ) {
                // The check covers only partner URL, partner name and theme colors, so any fonts
                // already stored are replaced along with everything else by the given preferences.
                val targetStore = preferencesHolder.uiRamStorageCore.lazyClient.value as cl1lllllllllllllll
                val newState = current.copy(current.partnerProfileUrl, current.partnerName, preferences)
                targetStore.updateProperties(newState)
                return
            }
            val targetStore = preferencesHolder.uiRamStorageCore.lazyClient.value as cl1lllllllllllllll
            // Non-null values from the argument win and nulls keep the stored ones: stored light
            // 1, dark 2 merged with light 3, dark null gives light 3, dark 2.
            val merged = current.preferences.merge(preferences)
            val newState = current.copy(current.partnerProfileUrl, current.partnerName, merged)
            targetStore.updateProperties(newState)
        }

        /**
         * @param uiColorMode значение цветового режима.
         */
        @JvmName("setUIMode")
        fun setUIMode(
            uiColorMode: UIColorModeCore,
        ) {
            checkSettingsAccess(null)
            val uiStorage = cIIl11IIII.lazyValue.value as cIIIIIII1lI1IIIIIIII
            // The mode goes straight to the UI RAM storage with no merging.
            val colorModeHolder = uiStorage.setUiModeColorUseCase.lazyClient.value as clllll1l1lllllll
            (colorModeHolder.uiRamStorageCore.lazyClient.value as cl1lllllllllllllll).setUiColorMode(uiColorMode)
        }
    }

}
