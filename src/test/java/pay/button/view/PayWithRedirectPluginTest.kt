/*
 * Drives the pay-with-redirect plugin through Dart method channels. The core channel initializes
 * modules, the module channel starts and removes payment sessions, and results come back as events
 * on the events channel. DartSide also simulates the browser, platform views and user clicks. The
 * tests check exact replies, error codes and the crash handler that a session installs. PluginHost
 * and ModuleRegistry keep state across tests, so each test destroys both afterwards.
 */
package pay.button.view

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import payplugin.ModuleRegistry
import plugins.host.PluginHost
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class PayWithRedirectPluginTest {
    private val methods = "yandex_pay/pay_with_redirect/methods"
    private val core = "yandex_pay/core/methods"
    /**
     * A single module, pay_with_redirect, whose payload supplies the merchant id that the test
     * URLs also carry.
     */
    private val init = mapOf("modules" to listOf(mapOf("moduleId" to "pay_with_redirect", "payload" to mapOf("merchantId" to "m-1"))))

    @After
    fun reset() {
        // errorCodes expects an uninitialized SDK, which depends on this reset after every test.
        PluginHost.destroy()
        ModuleRegistry.destroy()
    }

    /**
     * Listening starts before initialize, so events from every later call are recorded in
     * dart.events.
     */
    private fun started(): DartSide = DartSide().apply {
        call("yandex_pay/pay_with_redirect/events", "listen")
        assertEquals("success: null", call(core, "initialize", init))
    }

    /**
     * Events are recorded as text, and the most recent one that mentions paymentResult is taken.
     */
    private fun lastResult(dart: DartSide) = dart.events.last { "paymentResult" in it }

    /**
     * browser("pay") completes the payment and returns a text ending in SUCCESSFUL. The result
     * event names the order id that RedirectApi holds for that exact URL. In the second payment
     * the browser returns without the result link, and the test still expects a success event that
     * names order b.
     */
    @Test
    fun startPaymentPaidInTheBrowserOrFoundPaidByPolling() {
        val dart = started()
        assertEquals("success: null", dart.call(methods, "startPayment", mapOf("url" to "https://shop.example/pay/a?merchant_id=m-1")))
        assertTrue(dart.browser("pay").endsWith("SUCCESSFUL"))
        assertEquals("event yandex_pay/pay_with_redirect/events: {\"type\":\"paymentResult\",\"status\":\"success\",\"orderId\":\"${payserver.RedirectApi.get().order("https://shop.example/pay/a?merchant_id=m-1").id}\",\"metadata\":null,\"sessionKey\":null}", lastResult(dart))
        // Back without the result link: the polling screen finds the order paid.
        assertEquals("success: null", dart.call(methods, "startPayment", mapOf("url" to "https://shop.example/pay/b?merchant_id=m-1")))
        dart.browser("payAndGoBack")
        assertTrue(lastResult(dart), "\"status\":\"success\"" in lastResult(dart) && payserver.RedirectApi.get().order("https://shop.example/pay/b?merchant_id=m-1").id in lastResult(dart))
    }

    /**
     * Clicking the button before any URL exists sends a paymentUrlRequest event with the session
     * key and a requestId. Answering that id with providePaymentUrl opens the browser, and a
     * cancel there produces a "cancelled" result that carries the session key "cart".
     */
    @Test
    fun buttonAsksForTheUrlAndPays() {
        val dart = started()
        val params = mapOf("sessionKey" to "cart", "paymentMethods" to listOf("card"))
        assertTrue(dart.platformView("create", mapOf("id" to 7, "viewType" to "yandex_pay/pay_with_redirect/button", "params" to params)).startsWith("success: FrameLayout"))
        assertEquals("clicked YPayButtonView", dart.user("click", mapOf("id" to 7)))
        assertEquals("paymentUrlRequest", dart.eventFields["type"])
        assertEquals("cart", dart.eventFields["sessionKey"])
        val url = "https://shop.example/pay/c?merchant_id=m-1"
        assertEquals("success: null", dart.call(methods, "providePaymentUrl", mapOf("requestId" to dart.eventFields["requestId"], "url" to url)))
        assertTrue(dart.browser("cancel").endsWith("FAILED"))
        assertEquals("event yandex_pay/pay_with_redirect/events: {\"type\":\"paymentResult\",\"status\":\"cancelled\",\"sessionKey\":\"cart\"}", lastResult(dart))
        // A request already answered, or unknown, is a no-op.
        assertEquals("success: null", dart.call(methods, "providePaymentUrl", mapOf("requestId" to "gone", "url" to url)))
        assertEquals("success: null", dart.call(methods, "removePaymentSession", mapOf("sessionKey" to "cart")))
    }

    /**
     * Before initialize, startPayment and removePaymentSession fail with NOT_INITIALIZED, while
     * providePaymentUrl without a requestId fails with PROVIDE_URL_ERROR. After initializing with
     * no modules, calls that carry their arguments fail with SESSION_ERROR, and calls that lack
     * them fail with INVALID_ARGS.
     */
    @Test
    fun errorCodes() {
        val dart = DartSide()
        val url = mapOf("url" to "https://shop.example/pay/d")
        assertEquals("error: \"NOT_INITIALIZED\", \"TelnoTia SDK is not initialized\", null", dart.call(methods, "startPayment", url))
        assertEquals("error: \"NOT_INITIALIZED\", \"TelnoTia SDK is not initialized\", null", dart.call(methods, "removePaymentSession", mapOf("sessionKey" to "k")))
        assertEquals("error: \"PROVIDE_URL_ERROR\", \"requestId is required\", null", dart.call(methods, "providePaymentUrl", url))
        // Initialized without the pay_with_redirect module: no session can be made.
        assertEquals("success: null", dart.call(core, "initialize", mapOf("modules" to emptyList<Any>())))
        assertEquals("error: \"SESSION_ERROR\", \"Failed to create payment session\", null", dart.call(methods, "startPayment", url))
        assertTrue(dart.call(methods, "removePaymentSession", mapOf("sessionKey" to "k")).startsWith("error: \"SESSION_ERROR\""))
        assertEquals("error: \"INVALID_ARGS\", \"url is required\", null", dart.call(methods, "startPayment", emptyMap<String, Any>()))
        assertEquals("error: \"INVALID_ARGS\", \"sessionKey is required\", null", dart.call(methods, "removePaymentSession", emptyMap<String, Any>()))
        // Without a session the button view stays empty, with nothing to click.
        assertTrue(dart.platformView("create", mapOf("id" to 8, "viewType" to "yandex_pay/pay_with_redirect/button", "params" to mapOf("sessionKey" to "k"))).startsWith("success: FrameLayout"))
        assertEquals("nothing to click", dart.user("click", mapOf("id" to 8)))
    }

    /**
     * A recording handler stands in for the host's, and after startPayment the default handler
     * passes both crashes on to it. In the second crash the SDK frame is on the cause, not the
     * outer exception, and that crash is the one reported. The finally block restores the previous
     * handler for later tests.
     */
    @Test
    fun aSessionInstallsTheCrashReporterOverTheDefaultHandler() {
        val handled = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handled += e }
        try {
            val dart = started()
            assertEquals("success: null", dart.call(methods, "startPayment", mapOf("url" to "https://shop.example/pay/e?merchant_id=m-1")))
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            fun crash(className: String) = IllegalStateException(className).apply { stackTrace = arrayOf(StackTraceElement(className, "run", null, 1)) }
            // Clearing the log first means the count sees only lines logged for these two crashes.
            ShadowLog.clear()
            handler.uncaughtException(Thread.currentThread(), crash("com.host.Screen"))
            handler.uncaughtException(Thread.currentThread(), RuntimeException(crash("com.yandex.pay.Checkout")))
            // Both reach the host's handler; only the one from the SDK's code is reported.
            assertEquals(2, handled.size)
            assertEquals(1, ShadowLog.getLogs().count { "analytics error: unhandled_exception" in it.msg })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
