package app.order2

import app.payment.ui.QuickPay
import app.platform.QuickPayPluginTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plugins.host.PluginHost
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class OrderPollingTest {
    @After
    fun reset() {
        PluginHost.destroy()
    }

    @Test
    fun theOrderOfAPayTicketShowsOnTheWidgetsUntilItsResultGoesToDart() {
        val dart = DartSide()
        dart.call("yandex_pay/quickpay/events", "listen")
        dart.call("yandex_pay/core/methods", "initialize", QuickPayPluginTest.initialize)
        dart.user("authScreen", mapOf("token" to "user-o"))
        dart.call("yandex_pay/auth/methods", "authorize")
        dart.user("biometric", mapOf("confirm" to true))
        dart.call("yandex_pay/quickpay/methods", "enableQuickPayment", mapOf("showOnboarding" to false))
        val variables = QuickPay.requireInstance().widgetManager.evsaNixAdapter.variableController
        fun variable(name: String) = variables.get(name)?.getValue()

        // The pay ticket starts the polling: the cashier's order shows on the widgets while it is paid.
        val ticket = Regex("\"sessionId\":\"([^\"]+)\"").find(dart.call("yandex_pay/quickpay/methods", "getSessionId"))!!.groupValues[1]
        assertTrue(dart.user("cashier", mapOf("ticket" to ticket, "status" to "PENDING")).matches(Regex("order tx-\\d+ PENDING")))
        assertTrue(dart.pumpUntil(5000) { variable("isPaymentProcess") == true })
        assertTrue(variable("currentTransactionId").toString().startsWith("tx-"))
        assertEquals("PENDING", variable("currentTransactionStatus"))

        // Paid: the widgets drop the order and Dart hears the result.
        dart.user("cashier", mapOf("ticket" to ticket, "status" to "SUCCESS"))
        assertTrue(dart.pumpUntil(5000) { dart.events.any { it.contains("\"paymentResult\"") } })
        assertEquals("event yandex_pay/quickpay/events: {\"type\":\"paymentResult\",\"result\":\"success\"}", dart.events.last())
        assertEquals(false, variable("isPaymentProcess"))
        assertEquals("", variable("currentTransactionId"))

        // A declined payment is a failure.
        val qr = Regex("\"cpqrString\":\"([^\"]+)\"").find(dart.call("yandex_pay/quickpay/methods", "getCPQR", mapOf("sessionId" to "s-9")))!!.groupValues[1].replace("\\/", "/")
        dart.user("cashier", mapOf("ticket" to qr, "status" to "PENDING"))
        assertTrue(dart.pumpUntil(5000) { variable("isPaymentProcess") == true })
        dart.user("cashier", mapOf("ticket" to qr, "status" to "FAILED"))
        assertTrue(dart.pumpUntil(5000) { dart.events.last().contains("\"result\":\"failure\"") })
    }

    @Test
    fun aScreenEndsThePaymentOfTheOrderShownAsFailedAndTheOrderIsNotShownAgainAtOnce() {
        val dart = DartSide()
        dart.call("yandex_pay/quickpay/events", "listen")
        dart.call("yandex_pay/core/methods", "initialize", QuickPayPluginTest.initialize)
        dart.user("authScreen", mapOf("token" to "user-f"))
        dart.call("yandex_pay/auth/methods", "authorize")
        dart.user("biometric", mapOf("confirm" to true))
        dart.call("yandex_pay/quickpay/methods", "enableQuickPayment", mapOf("showOnboarding" to false))
        val variables = QuickPay.requireInstance().widgetManager.evsaNixAdapter.variableController
        fun variable(name: String) = variables.get(name)?.getValue()
        val ticket = Regex("\"sessionId\":\"([^\"]+)\"").find(dart.call("yandex_pay/quickpay/methods", "getSessionId"))!!.groupValues[1]
        dart.user("cashier", mapOf("ticket" to ticket, "status" to "PENDING"))
        assertTrue(dart.pumpUntil(5000) { variable("isPaymentProcess") == true })

        // SetOrderResultFailAction: Dart hears the failure, the widgets drop the order.
        dart.flex("open", mapOf("path" to "bdui-actions", "params" to emptyMap<String, Any>()), 10_000)
        dart.flex("click", mapOf("text" to "Order failed"), 10_000)
        assertTrue(dart.pumpUntil(5000) { dart.events.last().contains("\"result\":\"failure\"") })
        assertEquals(false, variable("isPaymentProcess"))
        // Still listed as active, the order is not shown again by the next polls.
        dart.user("wait", mapOf("ms" to 2500))
        assertEquals(false, variable("isPaymentProcess"))
        assertEquals("", variable("currentTransactionId"))
    }
}
