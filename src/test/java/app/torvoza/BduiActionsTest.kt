package app.torvoza

import app.platform.QuickPayPluginTest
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
class BduiActionsTest {
    private val dart = DartSide()

    @After
    fun reset() {
        PluginHost.destroy()
    }

    @Test
    fun aScreensBduiActionsRunTheirHandlersAndOnesThatDoNotDecodeAreReported() {
        val opened = dart.flex("open", mapOf("path" to "bdui-actions", "params" to mapOf("brightness" to "0.8", "code" to "4111", "feedback" to "fail")), 10_000)
        assertTrue(opened, opened.startsWith("Rendered from Network"))
        dart.user("device", emptyMap<String, Any>())
        for (text in listOf("Brighter", "Copy later", "Vibrate", "Report")) dart.flex("click", mapOf("text" to text), 10_000)
        // REJECT (17): a failure's system haptic; the delayed copy came 300 ms later.
        assertEquals("brightness 0.8, clipboard \"later 4111\", haptic feedback 17, vibrated null; analytics: bdui_actions_report {code=4111}",
            dart.user("device", emptyMap<String, Any>()))

        // An overlay over the window is hidden by its tag.
        dart.flex("click", mapOf("text" to "Show overlay"), 10_000)
        assertTrue(dart.describe(dart.activity.window.decorView).contains("Overlay shown"))
        dart.flex("click", mapOf("text" to "Hide overlay"), 10_000)
        assertTrue(!dart.describe(dart.activity.window.decorView).contains("Overlay shown"))

        // The window is kept from being recorded (enabled by default), then let be again.
        val secure = android.view.WindowManager.LayoutParams.FLAG_SECURE
        dart.flex("click", mapOf("text" to "Protect screen"), 10_000)
        assertEquals(secure, dart.activity.window.attributes.flags and secure)
        dart.flex("click", mapOf("text" to "Allow recording"), 10_000)
        assertEquals(0, dart.activity.window.attributes.flags and secure)

        // Google Pay goes on to its failure.
        dart.flex("click", mapOf("text" to "Google Pay"), 10_000)
        assertTrue(dart.user("device", emptyMap<String, Any>()).contains("clipboard \"google pay failed\""))

        dart.flex("click", mapOf("text" to "Broken"), 10_000)
        val unknown = dart.flex("click", mapOf("text" to "Unknown"), 10_000)
        assertEquals(opened, unknown)
        val reported = dart.user("device", emptyMap<String, Any>())
        assertTrue(reported, "buzz" in reported && "TeleportAction" in reported)
    }

    @Test
    fun withQuickPayAScreensActionsReloadTheWidgetsAndShowTheHostsViewThroughTheSheet() {
        dart.call("yandex_pay/core/methods", "initialize", QuickPayPluginTest.initialize)
        dart.call("yandex_pay/quickpay/methods", "showQuickPayUi")
        dart.platformView("create", mapOf("id" to 1, "viewType" to "yandex_pay/quickpay/active_payment_method_badge", "params" to emptyMap<String, Any>()))
        dart.user("authScreen", mapOf("token" to "user-bdui"))
        dart.user("biometric", mapOf("confirm" to true))
        dart.call("yandex_pay/quickpay/methods", "enableQuickPayment", mapOf("showOnboarding" to true))
        assertTrue(dart.user("sheet", emptyMap<String, Any>()).contains('"'))
        dart.flex("open", mapOf("path" to "bdui-actions", "params" to mapOf("cutout" to "badge")), 10_000)
        dart.user("device", emptyMap<String, Any>())

        val loads = WidgetApi.badgeLoads()
        dart.flex("click", mapOf("text" to "Reload widgets"), 10_000)
        dart.user("wait", mapOf("ms" to 500))
        assertTrue(WidgetApi.badgeLoads() > loads)

        // The badge's div with that id: the sheet shows its view through, its shadow faded in.
        dart.flex("click", mapOf("text" to "Show cutout"), 10_000)
        assertEquals("badge 0,0 320x41 shadow 0.5", dart.user("cutouts", emptyMap<String, Any>()))
        dart.flex("click", mapOf("text" to "Hide cutout"), 10_000)
        assertEquals("no cutouts", dart.user("cutouts", emptyMap<String, Any>()))
        // Nothing on the host's screen has that tag: no cutout.
        dart.activity.flutterEngine.platformViewsController.get(1)!!.view!!.findViewWithTag<android.view.View>("badge").tag = null
        dart.flex("click", mapOf("text" to "Show cutout"), 10_000)
        assertEquals("no cutouts", dart.user("cutouts", emptyMap<String, Any>()))

        // Signed in with quick pay on, authorize goes on to its success; signed out, with the user
        // leaving the auth screen it opens, to its failure.
        dart.flex("click", mapOf("text" to "Sign in"), 10_000)
        assertTrue(dart.user("device", emptyMap<String, Any>()).contains("clipboard \"signed in\""))
        // Signed in, OpenPlusAction goes on to its default action.
        dart.flex("click", mapOf("text" to "Plus"), 10_000)
        assertTrue(dart.user("device", emptyMap<String, Any>()).contains("clipboard \"plus\""))
        // A link no host screen takes is opened in the app that takes it.
        dart.flex("click", mapOf("text" to "Open link"), 10_000)
        assertEquals("bristol://home", org.robolectric.Shadows.shadowOf(dart.activity).nextStartedActivity.dataString)
        assertTrue(dart.user("device", emptyMap<String, Any>()).contains("clipboard \"opened\""))
        // Logged out by the screen's action: quick pay is off and the session has no token.
        dart.flex("click", mapOf("text" to "Log out"), 10_000)
        assertTrue(dart.user("device", emptyMap<String, Any>()).contains("clipboard \"logged out\""))
        assertEquals("success: {\"isEnabled\":false}", dart.call("yandex_pay/quickpay/methods", "isQuickPaymentEnabled"))
        assertEquals("success: \"unauthorized\"", dart.call("yandex_pay/auth/methods", "getAuthState"))
        // Signed out, it goes on to nothing.
        dart.flex("click", mapOf("text" to "Plus"), 10_000)
        assertTrue(dart.user("device", emptyMap<String, Any>()).contains("clipboard \"logged out\""))
        dart.user("authScreen", mapOf("cancel" to true))
        dart.flex("click", mapOf("text" to "Sign in"), 10_000)
        dart.user("wait", mapOf("ms" to 2000))
        val failed = dart.user("device", emptyMap<String, Any>())
        assertTrue(failed, failed.contains("clipboard \"not signed in\""))

        // A refresh token action runs (and does nothing): none is reported.
        dart.flex("click", mapOf("text" to "Refresh token"), 10_000)
        val reported = dart.user("device", emptyMap<String, Any>())
        assertTrue(reported, "RefreshToken" !in reported)
    }
}
