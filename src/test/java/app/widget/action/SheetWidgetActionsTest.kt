/*
 * Drives the card link page that the quick pay sheet opens, and checks what its buttons do to the
 * host's widgets. cardLinkPage runs the whole setup through DartSide: it initializes and shows the
 * quick pay UI with two platform views, signs in, confirms biometrics, enables quick payment and
 * clicks Add a card on the sheet. Each test signs in as its own user. Widget reloads are counted
 * through WidgetApi.badgeLoads, read before a click and compared after a wait.
 */
package app.widget.action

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
class SheetWidgetActionsTest {
    @After
    fun reset() {
        // Runs after every test, so each test's setup starts only after PluginHost.destroy has
        // run.
        PluginHost.destroy()
    }

    /** The widgets on screen, quick pay enabled with its stories sheet, and the sheet's card link page opened. */
    private fun cardLinkPage(user: String): DartSide {
        val dart = DartSide()
        dart.call("yandex_pay/core/methods", "initialize", QuickPayPluginTest.initialize)
        dart.call("yandex_pay/quickpay/methods", "showQuickPayUi")
        dart.platformView("create", mapOf("id" to 1, "viewType" to "yandex_pay/quickpay/payment_methods", "params" to emptyMap<String, Any>()))
        dart.platformView("create", mapOf("id" to 2, "viewType" to "yandex_pay/quickpay/active_payment_method_badge", "params" to emptyMap<String, Any>()))
        dart.user("authScreen", mapOf("token" to user))
        dart.user("biometric", mapOf("confirm" to true))
        dart.call("yandex_pay/quickpay/methods", "enableQuickPayment", mapOf("showOnboarding" to true))
        dart.user("sheet", emptyMap<String, Any>())
        dart.user("sheet", mapOf("click" to "Add a card"))
        // The wait lets the page opened by Add a card come up before any flex click looks for its
        // text.
        dart.user("wait", mapOf("ms" to 1500))
        dart.user("device", emptyMap<String, Any>())
        return dart
    }

    @Test
    fun thePageRunsDivActionsOnTheHostsWidgets() {
        val dart = cardLinkPage("user-d")
        dart.flex("click", mapOf("text" to "Use this card"), 3000)
        // The badge has no handler for its url, and the host shows no cashback widget.
        dart.flex("click", mapOf("text" to "Show it on the badge"), 3000)
        dart.flex("click", mapOf("text" to "Use it elsewhere"), 3000)
        assertEquals(
            listOf("Payment_Method_Selected", "card_used {}", "card_not_used {}", "card_widget_not_found {}"),
            dart.user("device", emptyMap<String, Any>()).split("; analytics: ").drop(1).filter { !it.startsWith("Widget_Shown") },
        )
    }

    @Test
    fun finishingTheFlowClosesTheSheetAndReloadsTheWidgets() {
        val dart = cardLinkPage("user-f")
        val loads = WidgetApi.badgeLoads()
        dart.flex("click", mapOf("text" to "Done"), 3000)
        assertEquals("no sheet", dart.user("sheet", emptyMap<String, Any>()))
        dart.user("wait", mapOf("ms" to 1000))
        assertTrue(WidgetApi.badgeLoads() > loads)
    }

    @Test
    fun closingOnlyTheScreenLeavesTheWidgets() {
        val dart = cardLinkPage("user-n")
        val loads = WidgetApi.badgeLoads()
        dart.flex("click", mapOf("text" to "Not now"), 3000)
        assertEquals("no sheet", dart.user("sheet", emptyMap<String, Any>()))
        dart.user("wait", mapOf("ms" to 1000))
        // Not now closes the sheet just as Done does, but the unchanged count shows it starts no
        // widget reload.
        assertEquals(loads, WidgetApi.badgeLoads())
    }
}
