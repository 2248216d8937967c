package org.koin.generated.DefaultKy

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import idprovider.IdProviderApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renvoza.bristol_app.DartSide
import sid.sdk.core.auth.init.SIDLogin
import sid.sdk.core.ui.screens.view.webview.SIDWebAuthActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class App2AppSheetTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
    }

    /** Starts the SDK on the stand, and waits for the stand's served config (its web view on) to be in RAM. */
    private fun initialize(dart: DartSide, stand: String, sheet: Boolean) {
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-s", "userId" to "u-s", "stand" to stand)))
        val toggles = { SidSdkInitializer.getSdkService(ConfigRamCore::class).getConfig().toggles }
        waitUntil { toggles().sidWebViewEnabled && toggles().app2appDialogEnabled == sheet }
    }

    /** The Compose nodes of the sheet shown, if any. */
    private fun nodes(dart: DartSide): List<SemanticsNode> {
        idle()
        val dialog = dart.activity.supportFragmentManager.findFragmentByTag("App2AppBottomSheetDialogFragment") as SidOpenSbDialog?
            ?: return emptyList()
        val root = ((dialog.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        return walk(root)
    }

    /** The sheet's nodes that show a text, by text. */
    private fun shown(dart: DartSide): Map<String, SemanticsNode> =
        nodes(dart).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text to n } }.toMap()

    /** Clicks the node, or the clickable node that holds it. */
    private fun click(node: SemanticsNode) {
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun login(dart: DartSide, state: String) =
        SIDLogin.loginWithID(dart.activity, SIDLogin.createLoginUri("openid name", state, "n-$state", "bristolapp://sberid/callback"))

    @Test
    fun theServedSheetOpensTheIdAppOrTheWebSignIn() {
        val dart = DartSide()
        val app = shadowOf(RuntimeEnvironment.getApplication())

        // The psi stand's served config turns the sheet on: it shows instead of the login; its app
        // button opens the ID provider's app.
        initialize(dart, "psi", sheet = true)
        assertNull(login(dart, "s1"))
        val texts = shown(dart)
        assertTrue(texts.keys.toString(), "Войти через приложение ID" in texts && "Продолжить в браузере" in texts)
        click(texts.getValue("Войти через приложение ID"))
        val opened = app.nextStartedActivity
        assertTrue(opened.toString(), IdProviderApp.opens(opened))
        assertEquals("s1", opened.data!!.getQueryParameter("state"))
        assertEquals(emptyMap<String, SemanticsNode>(), shown(dart))

        // Its browser button opens the web sign-in (the login core ignores a second start within 500 ms);
        // the close button only closes it.
        Thread.sleep(600)
        assertNull(login(dart, "s2"))
        click(shown(dart).getValue("Продолжить в браузере"))
        val web = app.nextStartedActivity
        assertEquals(SIDWebAuthActivity::class.java.name, web.component!!.className)
        assertNull(login(dart, "s3"))
        click(nodes(dart).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.isEmpty() })
        assertNull(app.nextStartedActivity)

        // The sheet's show and close carry its title as their value, empty here (its text is hidden): the
        // clickstream library copies an event's properties up to the first empty one, so their type is not sent.
        val events = { DartSide.sidServer.events().filter { it["event"].asString == "SID Auth Popup" }.map { it["event_type"]?.asString ?: "-" } }
        dart.awaitBatches { events().size >= 6 }
        assertEquals(listOf("-", "-", "-", "-", "Click", "Click"), events().sorted())

        // The ift stand's has it off: the login opens the ID provider's app at once.
        initialize(dart, "ift", sheet = false)
        Thread.sleep(600)
        assertEquals(true, login(dart, "s4"))
        assertTrue(IdProviderApp.opens(app.nextStartedActivity))
        assertEquals(emptyMap<String, SemanticsNode>(), shown(dart))
    }
}
