/*
 * Drives the auth plugin through its method channels and event channel via DartSide, checking each
 * call's reply and the authStateChanged events. The state stays "initial" until core initialize
 * sets up an auth module with a merchant id. Core clear takes the state back to "initial". The
 * auth screen's outcome, set with dart.user, decides whether authorize succeeds.
 */
package telnotia.auth

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payplugin.ModuleRegistry
import plugins.host.PluginHost
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class PayAuthPluginTest {
    private val auth = "yandex_pay/auth/methods"
    private val core = "yandex_pay/core/methods"
    /**
     * One auth module with a merchantId. The second test shows that without a merchantId the
     * module is dropped.
     */
    private val init = mapOf("modules" to listOf(mapOf("moduleId" to "auth", "payload" to mapOf("merchantId" to "m-1"))))

    @After
    fun reset() {
        PluginHost.destroy()
        ModuleRegistry.destroy()
    }

    @Test
    fun stateBeforeAndAfterInitialize() {
        val dart = DartSide()
        // Listening before initialize makes the first state event land in dart.events.
        dart.call("yandex_pay/auth/events", "listen")
        assertEquals("success: \"initial\"", dart.call(auth, "getAuthState"))
        // Before initialize, authorize fails with NO_LAUNCHER while logout still succeeds.
        assertEquals("error: \"NO_LAUNCHER\", \"Activity not attached or SDK not initialized\", null", dart.call(auth, "authorize"))
        assertEquals("success: null", dart.call(auth, "logout"))
        assertEquals("success: null", dart.call(core, "initialize", init))
        // Initialize alone emits exactly one event, the move to unauthorized.
        assertEquals(listOf("event yandex_pay/auth/events: {\"type\":\"authStateChanged\",\"state\":\"unauthorized\"}"), dart.events)
        assertEquals("success: \"unauthorized\"", dart.call(auth, "getAuthState"))
        assertEquals("success: null", dart.call(auth, "setPartnerAuthState", mapOf("isAuthorized" to true)))
        assertEquals("success: null", dart.call(auth, "logout"))
        assertEquals("success: null", dart.call(core, "clear"))
        assertEquals("success: \"initial\"", dart.call(auth, "getAuthState"))
    }

    @Test
    fun initializeWithoutMerchantDropsTheModule() {
        val dart = DartSide()
        assertEquals("success: null", dart.call(core, "initialize", mapOf("modules" to listOf(mapOf("moduleId" to "auth")))))
        assertEquals("success: \"initial\"", dart.call(auth, "getAuthState"))
        assertEquals("error: \"NO_LAUNCHER\", \"Activity not attached or SDK not initialized\", null", dart.call(auth, "authorize"))
    }

    @Test
    fun authorizeThroughTheScreenCancelledOrSignedIn() {
        val dart = DartSide()
        dart.call("yandex_pay/auth/events", "listen")
        dart.call(core, "initialize", init)
        // The auth screen is told the user cancels. Authorize then fails with CANCELLED and the
        // state stays unauthorized.
        dart.user("authScreen", mapOf("cancel" to true))
        assertEquals("error: \"CANCELLED\", \"Authorization cancelled\", null", dart.call(auth, "authorize"))
        assertEquals("success: \"unauthorized\"", dart.call(auth, "getAuthState"))
        // This time the user signs in with a token, so authorize succeeds and the state becomes
        // authorized.
        dart.user("authScreen", mapOf("token" to "alice-token"))
        assertEquals("success: null", dart.call(auth, "authorize"))
        assertEquals("success: \"authorized\"", dart.call(auth, "getAuthState"))
        assertEquals("success: null", dart.call(auth, "logout"))
        // Three events: unauthorized from initialize, authorized from the sign-in, unauthorized
        // from logout. The cancelled attempt adds no event.
        assertEquals(listOf("unauthorized", "authorized", "unauthorized").map {
            "event yandex_pay/auth/events: {\"type\":\"authStateChanged\",\"state\":\"$it\"}"
        }, dart.events)
    }
}
