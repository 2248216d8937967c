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
import org.koin.generated.DefaultKy.c1IIII1I
import org.koin.generated.DefaultKy.cI1llllllll1l
import org.koin.generated.DefaultKy.cII1IIIIIIIlI1III
import org.koin.generated.DefaultKy.cII1IIIIl1IIII
import org.koin.generated.DefaultKy.cIII1IIIl1IIIII
import org.koin.generated.DefaultKy.cIIII1IIIIIII1IIIII
import org.koin.generated.DefaultKy.cIIIIIII1lI1IIIIIIII
import org.koin.generated.DefaultKy.cIIIIIl1II1IIIIIII
import org.koin.generated.DefaultKy.cIIIlIIIIIIIIII
import org.koin.generated.DefaultKy.cIIl11IIII
import org.koin.generated.DefaultKy.cIIlIIIIII
import org.koin.generated.DefaultKy.cIl1IIIIII1III
import org.koin.generated.DefaultKy.cl1lllllllIl1ll
import org.koin.generated.DefaultKy.cl1llllllllll1ll
import org.koin.generated.DefaultKy.cl1lllllllllllllll
import org.koin.generated.DefaultKy.clIIIIIIIIIlI
import org.koin.generated.DefaultKy.cll1lllllll1lll
import org.koin.generated.DefaultKy.cllIlllllllllllll
import org.koin.generated.DefaultKy.clll1l1llll
import org.koin.generated.DefaultKy.clllI1llllll1lllll
import org.koin.generated.DefaultKy.clllll11lllllll
import org.koin.generated.DefaultKy.clllll1l1lllllll
import org.koin.generated.DefaultKy.cllllllI1ll1lllllll
import org.koin.generated.DefaultKy.cllllllIIllllllll
import sid.sdk.core.auth.init.SIDLogin
import sid.sdk.core.global.models.SIDPreferencesCore
import sid.sdk.core.global.models.StandName
import sid.sdk.core.ui.models.UIColorModeCore

object SID {

    /**
     * initialize sets this to true and nothing here resets it. The flow below mirrors it for
     * observers.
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
            // Only the setup call runs under the SID lock. The flag, the one-time start and the
            // cookie clearing below run outside it.
            synchronized(SID) {
                cII1IIIIl1IIII.if__6(application, application)
            }
            isInitialized = true
            // The flow is updated after the flag, so a collector that sees true also reads
            // isInitialized as true.
            _isInitializedFlow.update { isInitialized }

            // One-time start, guarded by a global flag
            if (!c1IIII1I.for_) {
                // The flag is set before starting, so a second initialize call skips the start.
                c1IIII1I.for_ = true
                (c1IIII1I.if__3.value as cl1llllllllll1ll).for_()
            }

            val authCookies = ((cII1IIIIl1IIII.if__5(cIII1IIIl1IIIII::class) as cIII1IIIl1IIIII)
                .if__3.for_.value as cI1llllllll1l)
                .if__3.for_.value as cl1lllllllIl1ll
            ((authCookies.new_.for_.value as cIIII1IIIIIII1IIIII).if__3.value as CoroutineScope).launch {
                authCookies.clearAuthCookies()
            }
        }
    }

    object Settings {
        private const val DEBUG_WARNING =
            "!!! \u0412\u044b \u0437\u0430\u043f\u0443\u0441\u0442\u0438\u043b\u0438 SID \u0441 \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u043d\u044b\u043c \u043b\u043e\u0433\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435\u043c. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 \u0432\u044b\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0435\u0433\u043e \u0432 \u043f\u0440\u043e\u0434\u0435. !!!"

        /**
         * Resolved once, on first access, under the lazy lock. Later calls share the same
         * instance.
         */
        @JvmField
        val mainSettings: Lazy<cllIlllllllllllll> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            cII1IIIIl1IIII.if__5(cllIlllllllllllll::class) as cllIlllllllllllll
        }

        @JvmField
        val debugLogger: Lazy<cllllllIIllllllll> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            cII1IIIIl1IIII.if__5(cllllllIIllllllll::class) as cllllllIIllllllll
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
            // Every setter checks access first, before touching any state.
            checkSettingsAccess(null)
            val platformNotifier = (debugLogger.value.if__3.for_.value as clllll11lllllll)
                .if__3.for_.value as cII1IIIIIIIlI1III
            val debugLogs = platformNotifier.if__3.for_.value as clIIIIIIIIIlI
            ((debugLogs.if__3.for_.value as cIIII1IIIIIII1IIIII).for_.value as CoroutineScope).launch {
                debugLogs.setEnabled(isEnable)
            }
            debugLogs.for_ = logListener
            // The warning appears only when enabling. Disabling shows and reports nothing.
            if (isEnable) {
                // Toast needs a thread with a Looper, so an enabling call must come from such a
                // thread, usually the main one.
                Toast.makeText(
                    (platformNotifier.for_.for_.value as clll1l1llll).if__3,
                    DEBUG_WARNING,
                    Toast.LENGTH_LONG
                ).show()
                // Logged three times at error level so it stands out in logcat.
                Log.e("PlatformNotifier", DEBUG_WARNING)
                Log.e("PlatformNotifier", DEBUG_WARNING)
                Log.e("PlatformNotifier", DEBUG_WARNING)
                // Reported once per process on the PROM stand
                if ((platformNotifier.new_.for_.value as cIl1IIIIII1III).final_ == StandName.PROM &&
                    !platformNotifier.case_
                ) {
                    val analyticsReporter = platformNotifier.try_.for_.value as cIIlIIIIII
                    val event = cIIIlIIIIIIIIII(
                        "SID_Debug is enabled",
                        "debug",
                        (analyticsReporter.for_.for_.value as cIl1IIIIII1III).if__4(),
                        cllllllI1ll1lllllll.for_.value as String,
                        null
                    )
                    (analyticsReporter.if__3.for_.value as clllI1llllll1lllll).if__3(event)
                    // This is set only after the event is sent. If sending throws, the flag stays
                    // false and a later call reports again.
                    platformNotifier.case_ = true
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
            // Each null argument leaves its setting untouched. Non-null ones are applied in order:
            // client ID, stand, user ID.
            if (clientID != null) {
                (mainSettings.value as cIl1IIIIII1III).if__5(clientID)
            }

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
            val uiStorage = cIIl11IIII.if__3.value as cIIIIIII1lI1IIIIIIII
            val preferencesHolder = uiStorage.if__3.for_.value as cll1lllllll1lll
            val stateStore = preferencesHolder.if__3.for_.value as cl1lllllllllllllll
            // The snapshot is read under the store's lock, but the write below happens outside it.
            val current: cIIIIIl1II1IIIIIII = synchronized(stateStore.case_) {
                stateStore.for_
            }
            // Nothing customized yet: take the given preferences as they are
            if (current.if__3 == null && current.for_ == null &&
                current.new_.themeColor.light == null &&
                current.new_.themeColor.dark == null
            ) {
                val targetStore = preferencesHolder.if__3.for_.value as cl1lllllllllllllll
                // Stored without merging, so null fields in preferences stay null. Current fonts
                // are not part of the test above, so they are replaced as well.
                val newState = current.if__3(current.if__3, current.for_, preferences)
                targetStore.if__3(newState)
                return
            }
            val targetStore = preferencesHolder.if__3.for_.value as cl1lllllllllllllll
            // Current values survive wherever preferences holds null. For example, current light 1
            // and dark 2, given light 3 and dark null, gives light 3 and dark 2.
            val merged = current.new_.merge(preferences)
            // The first two state fields are passed through unchanged; only the preferences part
            // changes.
            val newState = current.if__3(current.if__3, current.for_, merged)
            targetStore.if__3(newState)
        }

        /**
         * @param uiColorMode значение цветового режима.
         */
        @JvmName("setUIMode")
        fun setUIMode(
            uiColorMode: UIColorModeCore,
        ) {
            checkSettingsAccess(null)
            val uiStorage = cIIl11IIII.if__3.value as cIIIIIII1lI1IIIIIIII
            // Only the colour mode store is written, and the preferences are left as they are.
            val colorModeHolder = uiStorage.for_.for_.value as clllll1l1lllllll
            (colorModeHolder.if__3.for_.value as cl1lllllllllllllll).if__4(uiColorMode)
        }
    }

}
