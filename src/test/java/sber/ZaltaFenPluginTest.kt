package sber

import android.content.ComponentName
import android.net.Uri
import org.koin.generated.DefaultKy.ConfigManager
import org.koin.generated.DefaultKy.FlagsHolderKt
import sid.sdk.core.global.models.StandName
import sid.sdk.core.ui.screens.view.webview.SIDWebAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.renvoza.bristol_app.DartSide

/**
 * The SDK keeps one service registry per process, bound to the first application it is given, so
 * the whole job runs in one test: Robolectric gives every test a new application.
 */
@RunWith(RobolectricTestRunner::class)
class ZaltaFenPluginTest {
    private val channel = "sber_id_sdk/methods"

    private fun login(state: String, scope: String = "openid", timeoutMs: Int? = null) = mapOf(
        "scope" to scope, "state" to state, "nonce" to "n-$state",
        "redirectUri" to "bristolapp://sberid/callback", "timeoutMs" to timeoutMs
    )

    @Test
    fun authorizeThroughTheIdAppAndItsBranches() {
        val dart = DartSide()
        assertTrue(dart.call(channel, "authorize", login("s0")).startsWith("error: \"sdkNotInitialized\""))
        assertEquals("success: null", dart.call(channel, "initialize", mapOf("clientId" to "c-1", "userId" to "u-1", "stand" to "ift")))

        // The config the stand's server serves (samples/sid-config.json) is loaded in the background.
        val config = { (FlagsHolderKt.lazyInstance.value as ConfigManager).getConfig() }
        dart.pumpUntil(20_000) { config().stand == StandName.ESA_IFT }
        assertEquals("http://127.0.0.1:9/authorize", config().oidcWebUrl)

        // Without the ID app the login falls back to the web flow. The served config turns the SDK's
        // web view on and allows the auth host, so the auth URI opens in SIDWebAuthActivity.
        val packages = shadowOf(dart.activity.packageManager)
        val idApp = ComponentName("idprovider.app", "idprovider.app.SignIn")
        val filters = packages.getIntentFiltersForActivity(idApp)
        val installed = packages.removeActivity(idApp)
        assertEquals("error: \"timeout\", \"Sber ID authorization timed out.\", null", dart.call(channel, "authorize", login("w1", timeoutMs = 600)))
        val web = dart.unanswered.single()
        assertEquals(SIDWebAuthActivity::class.java.name, web.component!!.className)
        val uri = Uri.parse(web.getStringExtra("SIDWebAuthActivityCore"))
        assertEquals(listOf("127.0.0.1", "w1", "code", "APP_2_WEB"), listOf(uri.host) + listOf("state", "response_type", "auth_type").map { uri.getQueryParameter(it) })
        // The SDK's analytics reach the collector: the login button click, with the web flow.
        dart.awaitBatches { DartSide.sidServer.events().any { it["event"].asString == "SID Login Button Click" } }
        assertEquals(listOf("APP_2_WEB"), DartSide.sidServer.events().filter { it["event"].asString == "SID Login Button Click" }.map { it["auth_type"].asString })
        packages.addOrUpdateActivity(installed)
        filters.forEach { packages.addIntentFilterForActivity(idApp, it) }

        // End to end: the ID app's redirect carries a code with the request's state and nonce.
        val reply = dart.call(channel, "authorize", login("s1"))
        assertTrue(reply, Regex("""success: \{"isSuccess":true,"authCode":"\w+","state":"s1","nonce":"n-s1","errorCode":null,"errorDescription":null}""").matches(reply))

        // The ID app refuses a scope without openid: the redirect's error is the result.
        assertEquals(
            "success: {\"isSuccess\":false,\"authCode\":null,\"state\":\"s2\",\"nonce\":\"n-s2\",\"errorCode\":\"invalid_scope\",\"errorDescription\":\"the scope must include openid\"}",
            dart.call(channel, "authorize", login("s2", scope = "name"))
        )
        // The user does not confirm within timeoutMs.
        assertEquals("error: \"timeout\", \"Sber ID authorization timed out.\", null", dart.call(channel, "authorize", login("s3", timeoutMs = 600)))
        // One sign-in at a time: a second call is refused while the first waits for the user.
        assertEquals("no reply in 100 ms", dart.call(channel, "authorize", login("s4"), timeoutMs = 100))
        assertTrue(dart.call(channel, "authorize", login("s5")).startsWith("error: \"authAlreadyInProgress\""))
    }
}
