/*
 * Robolectric tests of the quick pay platform views and UI calls, run through DartSide. Each test
 * initializes the core with QuickPayPluginTest's args and signs a user in through a queued auth
 * screen answer. It then creates views or calls channel methods and compares the text descriptions
 * the harness returns. After a change of state, such as enabling quick pay, views are read again
 * with look to see that they reloaded. Destroying the plugin host after each test keeps views and
 * sheets from carrying over.
 */
package app.platform

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payserver.WidgetApi
import plugins.host.PluginHost
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class QuickPayWidgetsTest {
    private val initialize = QuickPayPluginTest.initialize

    @After
    fun reset() {
        PluginHost.destroy()
    }

    /**
     * Creates a view of the given quickpay type under an id and returns the harness's answer:
     * success with the view's description, or error with the exception.
     */
    private fun create(dart: DartSide, id: Int, type: String, params: Map<String, Any?> = emptyMap()) =
        dart.platformView("create", mapOf("id" to id, "viewType" to "yandex_pay/quickpay/$type", "params" to params))

    @Test
    fun theFourViewsShowTheWidgetsOfTheUsersQuickPayState() {
        val dart = DartSide()
        dart.call("yandex_pay/core/methods", "initialize", initialize)
        dart.user("authScreen", mapOf("token" to "user-w"))
        dart.call("yandex_pay/auth/methods", "authorize")

        // The badge is signed in but not yet enabled, so it shows quick pay as off.
        assertEquals("success: FrameLayout 320x82 \"Quick pay is off\" \"badge medium\"", create(dart, 1, "active_payment_method_badge"))
        // Each view tells Dart its size in dp: the placeholder's while loading, then the widget's.
        assertEquals(
            listOf("{\"width\":320,\"height\":32}", "{\"width\":320,\"height\":82}"),
            dart.events.filter { it.startsWith("event yandex_pay/quickpay/active_payment_method_badge/1: call onSizeChanged") }.map { it.substringAfter("onSizeChanged ") },
        )
        assertEquals("success: FrameLayout 320x82 \"Payment methods\" \"Turn on quick pay to pay in one tap\"", create(dart, 2, "payment_methods"))
        // The expandable list starts expanded here, yet it looks the same as the plain one.
        assertEquals("success: FrameLayout 320x82 \"Payment methods\" \"Turn on quick pay to pay in one tap\"", create(dart, 3, "expandable_payment_methods", mapOf("expandState" to "expanded")))
        val banner = create(dart, 4, "promo_banner", mapOf("size" to "slim"))
        // Only the width is fixed; the title ends in a 36-character token of hex digits and
        // dashes.
        assertTrue(banner, Regex("success: FrameLayout 320x\\d+ \"Sign in to pay in one tap: [0-9a-f-]{36}\" \"Authorize\" \"Loyalty program\" \"size slim\"").matches(banner))

        // The biometric answer is queued first, because enabling binds the biometric key and
        // prompts for it.
        dart.user("biometric", mapOf("confirm" to true))
        dart.call("yandex_pay/quickpay/methods", "enableQuickPayment", mapOf("showOnboarding" to false))
        // Enabling reloads the widgets on screen.
        assertEquals("FrameLayout 320x82 \"Quick pay is on\" \"badge medium\"", dart.user("look", mapOf("id" to 1)))
        // Enabling adds the turn-off button, and the height grows from 82 to 123.
        assertEquals("FrameLayout 320x123 \"Payment methods\" \"Pay in one tap with quick pay\" \"Turn off quick pay\"", dart.user("look", mapOf("id" to 2)))
    }

    @Test
    fun theWidgetsReloadWhenTheNetworkComesBack() {
        val dart = DartSide()
        dart.call("yandex_pay/core/methods", "initialize", initialize)
        dart.user("authScreen", mapOf("token" to "user-n"))
        dart.call("yandex_pay/auth/methods", "authorize")
        create(dart, 1, "active_payment_method_badge")
        // A baseline of badge loads, to compare against after the network changes.
        val loads = WidgetApi.badgeLoads()
        dart.user("network", mapOf("online" to false))
        dart.user("wait", mapOf("ms" to 500))
        // Going offline does not reload the badge.
        assertEquals(loads, WidgetApi.badgeLoads())
        dart.user("network", mapOf("online" to true))
        dart.user("wait", mapOf("ms" to 1000))
        // Coming back online triggers at least one more load.
        assertTrue(WidgetApi.badgeLoads() > loads)
    }

    @Test
    fun withoutQuickPayOrASignedInUserTheViewsShowNothing() {
        // Each view is created before initialize.
        val dart = DartSide()
        // Before initialize the banner stays empty, and the badge fails as it is attached.
        assertEquals("success: FrameLayout 320x0", create(dart, 1, "promo_banner"))
        assertEquals(
            "error: java.lang.IllegalStateException: YandexQuickPay must be initialized before use. Call initialize() first.",
            create(dart, 2, "active_payment_method_badge"),
        )
        // Signed out, the widget's load is refused (401), and retried once the BST is refreshed,
        // which fails too: the widget is hidden.
        dart.call("yandex_pay/core/methods", "initialize", initialize)
        // The hidden widget leaves a view of height 0, not an error.
        assertEquals("success: FrameLayout 320x0", create(dart, 3, "payment_methods"))
    }

    @Test
    fun showQuickPayUiFailsBeforeInitializeAndFindsTheUiUpAfter() {
        val dart = DartSide()
        val channel = "yandex_pay/quickpay/methods"
        // Before initialize the UI call fails with the INIT_UI_FAILED code and the core's message.
        assertEquals(
            "error: \"INIT_UI_FAILED\", \"YandexQuickPay must be initialized before use. Call initialize() first.\", null",
            dart.call(channel, "showQuickPayUi"),
        )
        dart.call("yandex_pay/core/methods", "initialize", initialize)
        assertEquals("success: null", dart.call(channel, "showQuickPayUi"))
    }

    @Test
    fun enablingWithOnboardingSignsTheUserInAndShowsTheStoriesSheet() {
        val dart = DartSide()
        val channel = "yandex_pay/quickpay/methods"
        dart.call("yandex_pay/core/methods", "initialize", initialize)
        assertEquals("success: null", dart.call(channel, "showQuickPayUi"))
        // showQuickPayUi alone puts up no sheet; here the sheet comes from enabling with
        // onboarding.
        assertEquals("no sheet", dart.user("sheet", emptyMap<String, Any>()))
        dart.user("authScreen", mapOf("token" to "user-o"))
        dart.user("biometric", mapOf("confirm" to true))
        // Both answers are queued, so enable signs in, binds the keys and succeeds.
        assertEquals("success: {\"success\":true}", dart.call(channel, "enableQuickPayment", mapOf("showOnboarding" to true)))
        // The sheet's description lists its three story pages, with their QR and barcode views,
        // then the card and its buttons.
        assertEquals(
            "FragmentContainerView 320x470 \"Quick pay is on\" \"1/3 Pay in one tap: no card details to enter\" " +
                "\"2/3 Pay offline: tickets kept on this phone\" <QrCodeView 320x320 QR_CODE: ST00012|Name=Quick pay|Sum=10000> " +
                "<BarcodeImageView 320x27 CODE_128: 4601234567890> \"3/3 Confirm with your fingerprint\" <CircularProgressView 320x0> " +
                "\"Card •••• 4111\" <ParticleView 320x0> <CaretView 320x0> \"Add a card\" \"Got it\"",
            dart.user("sheet", emptyMap<String, Any>()),
        )
        // Its "Got it" closes the sheet (a DismissAction, through the sheet's NavigationCallback).
        assertEquals("no sheet", dart.user("sheet", mapOf("click" to "Got it")))
    }

    @Test
    fun clearClosesTheSheetStillUp() {
        val dart = DartSide()
        val channel = "yandex_pay/quickpay/methods"
        dart.call("yandex_pay/core/methods", "initialize", initialize)
        dart.call(channel, "showQuickPayUi")
        dart.user("authScreen", mapOf("token" to "user-c"))
        dart.user("biometric", mapOf("confirm" to true))
        dart.call(channel, "enableQuickPayment", mapOf("showOnboarding" to true))
        // Clearing the core succeeds and removes a sheet that is still showing.
        assertEquals("success: null", dart.call("yandex_pay/core/methods", "clear"))
        assertEquals("no sheet", dart.user("sheet", emptyMap<String, Any>()))
    }
}
