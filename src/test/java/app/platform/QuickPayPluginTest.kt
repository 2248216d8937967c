package app.platform

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plugins.host.PluginHost
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class QuickPayPluginTest {
    private val channel = "yandex_pay/quickpay/methods"
    private val initialize = mapOf(
        "environment" to "sandbox",
        "modules" to listOf(mapOf("moduleId" to "quickpay", "payload" to mapOf("merchantId" to "m-1"))),
    )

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
        assertEquals("success: {\"success\":false}", dart.call(channel, "enableQuickPayment", mapOf("showOnboarding" to false)))
        assertEquals(
            "error: \"SESSION_ERROR\", \"User is not authorized. Call enableQuickPayment() first.\", null",
            dart.call(channel, "getSessionId"),
        )
        assertEquals("success: {\"success\":true}", dart.call(channel, "disableQuickPayment"))
        assertTrue(dart.events.last().endsWith("{\"type\":\"paymentEnabledStateChanged\",\"isEnabled\":false}"))
    }
}
