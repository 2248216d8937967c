package ui.cardinput

import app.platform.QuickPayPluginTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payserver.QuickPayScreensApi
import plugins.host.PluginHost
import ru.renvoza.bristol_app.DartSide

/** The card input of the quick pay sheet's card link screen, as the user types into it. */
@RunWith(RobolectricTestRunner::class)
class CardInputTest {
    @After
    fun reset() {
        PluginHost.destroy()
    }

    /** Signs a user in, enables quick pay with its stories and goes on to the card link screen. */
    private fun cardLinkScreen(user: String): DartSide {
        val dart = DartSide()
        dart.call("yandex_pay/core/methods", "initialize", QuickPayPluginTest.initialize)
        dart.call("yandex_pay/quickpay/methods", "showQuickPayUi")
        dart.user("authScreen", mapOf("token" to user))
        dart.user("biometric", mapOf("confirm" to true))
        dart.call("yandex_pay/quickpay/methods", "enableQuickPayment", mapOf("showOnboarding" to true))
        dart.user("sheet", emptyMap<String, Any>())
        dart.user("sheet", mapOf("click" to "Add a card"))
        return dart
    }

    private fun type(dart: DartSide, vararg fields: Pair<String, String>) = dart.user("cardInput", mapOf(*fields))

    @Test
    fun aCardTypedInTellsItsNetworkAndIsTokenized() {
        val dart = cardLinkScreen("user-card")
        val shown = type(dart, "number" to "4111111111111111", "expiry" to "1230", "cvv" to "123")
        val pmd = Regex("CardInputView 320x140 \"Card\" \"4111 1111 1111 1111\" \"1230\" \"123\" \"Quick pay pays with this card\"; network VISA; " +
            "tokenized: (pmd-visa-1111-\\d+) \\(tokenize-\\d+\\)").matchEntire(shown)?.groupValues?.get(1)
        // The pay API keeps the card under the id the input hands on.
        assertEquals(shown, "4111111111111111", pmd?.let { QuickPayScreensApi.card(it)?.get("cardNumber")?.asString })
    }

    @Test
    fun whatTheCardInputRefusesShowsAsItsError() {
        val dart = cardLinkScreen("user-card-errors")
        // A number of its network's full length that fails the Luhn check.
        assertEquals(
            "CardInputView 320x181 \"Card\" \"5555 5555 5555 4445\" \"MM/YY\" \"CVC\" \"Invalid card number\" \"Quick pay pays with this card\"; " +
                "network MASTERCARD; not tokenized",
            type(dart, "number" to "5555555555554445"),
        )
        // A prefix the bin info service knows nothing of: the number stays in error, the network unknown.
        assertEquals(
            "CardInputView 320x181 \"Card\" \"9999 9999 9999 9995\" \"MM/YY\" \"CVC\" \"Card details could not be checked\" " +
                "\"Quick pay pays with this card\"; network unknown; not tokenized",
            type(dart, "number" to "9999999999999995"),
        )
        // A month past 12, on a valid number.
        assertEquals(
            "CardInputView 320x181 \"Card\" \"2200 0000 0000 0004\" \"1330\" \"CVC\" \"Invalid expiration date\" \"Quick pay pays with this card\"; " +
                "network MIR; not tokenized",
            type(dart, "number" to "2200000000000004", "expiry" to "1330"),
        )
        // All valid to the input, but the card has expired: the pay API refuses to tokenize it.
        val expired = type(dart, "expiry" to "0324", "cvv" to "123")
        assertEquals(
            "CardInputView 320x181 \"Card\" \"2200 0000 0000 0004\" \"0324\" \"123\" \"The card could not be saved\" \"Quick pay pays with this card\"; " +
                "network MIR; not tokenized: ",
            expired.substringBefore("not tokenized: ") + "not tokenized: ",
        )
    }
}
