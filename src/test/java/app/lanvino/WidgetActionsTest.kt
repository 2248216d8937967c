package app.lanvino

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
class WidgetActionsTest {
    @After
    fun reset() {
        PluginHost.destroy()
    }

    private fun signedInWithBanner(user: String): DartSide {
        val dart = DartSide()
        dart.call("yandex_pay/core/methods", "initialize", QuickPayPluginTest.initialize)
        dart.user("authScreen", mapOf("token" to user))
        dart.call("yandex_pay/auth/methods", "authorize")
        dart.platformView("create", mapOf("id" to 1, "viewType" to "yandex_pay/quickpay/promo_banner", "params" to mapOf("size" to "hero")))
        return dart
    }

    private fun DartSide.click(id: Int, text: String) = user("click", mapOf("id" to id, "text" to text))

    @Test
    fun theWidgetsActionsAuthorizeReportAndTellDart() {
        val dart = signedInWithBanner("user-a")
        dart.platformView("create", mapOf("id" to 2, "viewType" to "yandex_pay/quickpay/payment_methods", "params" to emptyMap<String, Any>()))
        // Shown, the widgets run their visibility actions.
        val shown = dart.user("shown", emptyMap<String, Any>())
        assertTrue(shown, shown.contains("analytics: Promo_Banner_Shown component_id=") && shown.contains("analytics: Widget_Shown component_type=payment_methods"))

        assertTrue(dart.click(1, "Sign in to pay").contains("analytics: Promo_Banner_Clicked_Unauthorized component_id="))
        // Authorize binds the regular key for the click's context, and the widgets reload.
        val authorize = dart.click(1, "Authorize")
        assertTrue(authorize, Regex(".*Promo_Banner_Auth_Started auth_state=authorized, component_id=\\S+, component_size=hero, placement=null; .*Promo_Banner_Auth_Finished .* result=success.*").matches(authorize))
        assertTrue(dart.user("look", mapOf("id" to 1)).contains("\"Pay in one tap: "))

        // The banner's loyalty program goes to Dart through its platform view.
        dart.click(1, "Loyalty program")
        assertEquals("event yandex_pay/quickpay/promo_banner/1: call onShowLoyalty null", dart.events.last())
        assertEquals("clicked TextView; analytics: Payment_Method_Selected", dart.click(2, "Turn on quick pay"))
    }

    @Test
    fun aRemoteActionGoesToThePayApiAndQuickPaysSettingsAreLoadedAgain() {
        val dart = signedInWithBanner("user-r")
        dart.call("yandex_pay/quickpay/events", "listen")
        dart.platformView("create", mapOf("id" to 2, "viewType" to "yandex_pay/quickpay/payment_methods", "params" to emptyMap<String, Any>()))
        dart.user("biometric", mapOf("confirm" to true))
        dart.call("yandex_pay/quickpay/methods", "enableQuickPayment", mapOf("showOnboarding" to false))
        dart.user("look", mapOf("id" to 2))

        // The payment methods' remote action turns quick pay off at the pay API: the settings come back off.
        dart.click(2, "Turn off quick pay")
        assertEquals("FrameLayout 320x82 \"Payment methods\" \"Turn on quick pay to pay in one tap\"", dart.user("look", mapOf("id" to 2)))
        assertEquals("event yandex_pay/quickpay/events: {\"type\":\"paymentEnabledStateChanged\",\"isEnabled\":false}", dart.events.last { "quickpay/events" in it })
        assertEquals("success: {\"isEnabled\":false}", dart.call("yandex_pay/quickpay/methods", "isQuickPaymentEnabled"))
    }

    @Test
    fun anAuthorizeWhoseSignInIsCancelledFailsAndReloadsNothing() {
        val dart = signedInWithBanner("user-b")
        dart.call("yandex_pay/auth/methods", "logout")
        assertTrue(dart.click(1, "Sign in to pay").contains("Promo_Banner_Clicked_Unauthorized"))
        // Signed out, authorize opens the auth screen, where the user leaves.
        dart.user("authScreen", mapOf("cancel" to true))
        val authorize = dart.click(1, "Authorize")
        assertTrue(authorize, authorize.contains("Promo_Banner_Auth_Started auth_state=unauthorized") && authorize.contains("result=failed"))
        assertTrue(dart.user("look", mapOf("id" to 1)).contains("\"Sign in to pay in one tap: "))
        // A second authorize has no click to report: it runs untracked.
        assertEquals("clicked TextView", dart.click(1, "Authorize"))
    }

    @Test
    fun theAnalyticsActionReportsItsEventAndWhatDidNotResolveAndTheExpandStateGoesToDart() {
        val dart = signedInWithBanner("user-x")
        dart.platformView("create", mapOf("id" to 3, "viewType" to "yandex_pay/quickpay/active_payment_method_badge", "params" to emptyMap<String, Any>()))
        dart.platformView("create", mapOf("id" to 4, "viewType" to "yandex_pay/quickpay/expandable_payment_methods", "params" to mapOf("expandState" to "collapsed")))
        // No active order: the variable does not resolve, the event goes with the raw expression, then the failure.
        assertEquals("clicked TextView; analytics: active_payment_method_badge_clicked size=medium, order=@{currentTransactionId}; " +
            "analytics: sdk_evsanix_analytics_resolution_failed {sdk_event_params={\"order\":\"@{currentTransactionId}\",\"size\":\"medium\"}, " +
            "sdk_resolution_field=param, sdk_resolution_reason=not_resolved, sdk_raw_expression=@{currentTransactionId}, sdk_param_key=order}", dart.click(3, "badge"))
        // The payment methods load while the badge is clicked: the user clicks their title once it shows.
        val methods = dart.activity.flutterEngine.platformViewsController.get(4)!!.view!!
        assertTrue(dart.pumpUntil(10_000) { "\"Payment methods\"" in dart.describe(methods) })
        // The view alone keeps its listener alive: the bridge holds it weakly.
        repeat(3) { System.gc(); Runtime.getRuntime().gc() }
        dart.click(4, "Payment methods")
        assertTrue(dart.events.toString(), dart.pumpUntil(5_000) { "event yandex_pay/quickpay/expandable_payment_methods/4: call onExpandStateChanged true" in dart.events })
    }
}
