package app.platform

import org.junit.After
import app.payment.ui.QuickPay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plugins.host.PluginHost
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class QuickPayPluginTest {
    companion object {
        /** Core initialize's args with the auth and quick pay modules. */
        val initialize = mapOf(
            "environment" to "sandbox",
            "modules" to listOf("auth", "quickpay").map { mapOf("moduleId" to it, "payload" to mapOf("merchantId" to "m-1")) },
        )
    }

    private val channel = "yandex_pay/quickpay/methods"

    @After
    fun reset() {
        PluginHost.destroy()
    }

    @Test
    fun beforeSignInEnableFailsTicketsAreRefusedAndDisableGoesOut() {
        val dart = DartSide()
        dart.call("yandex_pay/quickpay/events", "listen")
        // Before initialize the runtime is missing: the calls answer their error forms.
        assertEquals("success: {\"isEnabled\":false}", dart.call(channel, "isQuickPaymentEnabled"))
        assertEquals("error: \"CPQR_ERROR\", \"Failed to get CPQR string\", null", dart.call(channel, "getCPQR", mapOf("sessionId" to "s-1")))
        assertEquals("success: null", dart.call("yandex_pay/core/methods", "initialize", initialize))

        assertEquals("success: {\"isEnabled\":false}", dart.call(channel, "isQuickPaymentEnabled"))
        // Enable opens the auth screen, which the user leaves.
        dart.user("authScreen", mapOf("cancel" to true))
        assertEquals("success: {\"success\":false}", dart.call(channel, "enableQuickPayment", mapOf("showOnboarding" to false)))
        assertEquals(
            "error: \"SESSION_ERROR\", \"User is not authorized. Call enableQuickPayment() first.\", null",
            dart.call(channel, "getSessionId"),
        )
        assertEquals("success: {\"success\":true}", dart.call(channel, "disableQuickPayment"))
        assertTrue(dart.events.last().endsWith("{\"type\":\"paymentEnabledStateChanged\",\"isEnabled\":false}"))
        // The activity's end releases the auth launcher that initUi registered on it.
        assertNotNull(QuickPay.requireInstance().authorizationManager.authLauncher)
        dart.controller.pause().stop().destroy()
        assertNull(QuickPay.requireInstance().authorizationManager.authLauncher)
    }

    @Test
    fun signedInUserEnablesGetsTicketsAndDisables() {
        val dart = DartSide()
        dart.call("yandex_pay/quickpay/events", "listen")
        dart.call("yandex_pay/core/methods", "initialize", initialize)
        dart.user("authScreen", mapOf("token" to "user-1"))
        assertEquals("success: null", dart.call("yandex_pay/auth/methods", "authorize"))

        // Enabling binds the regular key (BST) and the biometric key, then stores the setting.
        assertEquals("success: {\"success\":true}", dart.call(channel, "enableQuickPayment", mapOf("showOnboarding" to false)))
        assertTrue(dart.events.last().endsWith("{\"type\":\"paymentEnabledStateChanged\",\"isEnabled\":true}"))
        // Signed in, the offline ticket sync (its start, the sign-in and the network seen, one after
        // another) asks the user to let the biometric key fetch a batch: the user cancels each.
        dart.user("biometric", mapOf("confirm" to false))
        dart.user("wait", mapOf("ms" to 3000))
        assertEquals("success: {\"isEnabled\":true}", dart.call(channel, "isQuickPaymentEnabled"))
        assertEquals("success: {\"sessionId\":\"session-1\"}", dart.call(channel, "getSessionId"))
        // The server asks for the biometric key on every second ticket, whose use the user confirms
        // on a prompt: a cancelled prompt fails the CPQR, a confirmed one signs it; a session keeps
        // its CPQR.
        assertEquals("error: \"CPQR_ERROR\", \"Failed to get CPQR string\", null", dart.call(channel, "getCPQR", mapOf("sessionId" to "s-1")))
        val first = dart.call(channel, "getCPQR", mapOf("sessionId" to "s-1"))
        assertTrue(first, first.startsWith("success: {\"cpqrString\":\"https:\\/\\/pay.example\\/qr\\/m-1\\/s-1\\/"))
        dart.user("biometric", mapOf("confirm" to true))
        assertEquals(first, dart.call(channel, "getCPQR", mapOf("sessionId" to "s-1")))
        // Without network and without a synced offline batch there is no offline token either.
        dart.user("network", mapOf("online" to false))
        assertEquals("error: \"CPQR_ERROR\", \"Failed to get CPQR string\", null", dart.call(channel, "getCPQR", mapOf("sessionId" to "s-2")))
        // Back online, the sync fetches a batch (the user confirms); offline, a CPQR is the batch's QR
        // with a ticket signed by the biometric key (20 + 2 + 10 characters) and the session.
        dart.user("network", mapOf("online" to true))
        dart.user("biometric", mapOf("confirm" to true))
        dart.user("wait", mapOf("ms" to 2000))
        dart.user("network", mapOf("online" to false))
        val offline = dart.call(channel, "getCPQR", mapOf("sessionId" to "s-3"))
        assertTrue(offline, Regex("success: \\{\"cpqrString\":\"https:\\\\/\\\\/pay.example\\\\/qr\\\\/offline\\\\/m-1\\?t=OT0{17}1.{12,30}&p=s-3\"}").matches(offline))
        dart.user("network", mapOf("online" to true))

        assertEquals("success: {\"success\":true}", dart.call(channel, "disableQuickPayment"))
        assertEquals("success: {\"isEnabled\":false}", dart.call(channel, "isQuickPaymentEnabled"))
    }
}
