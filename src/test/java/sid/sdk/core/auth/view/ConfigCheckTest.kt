package sid.sdk.core.auth.view

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.generated.DefaultKy.ConfigRamCore
import org.koin.generated.DefaultKy.SidSdkInitializer
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide
import sid.sdk.core.auth.view.SIDButtonTest.Companion.idApp
import sid.sdk.core.auth.view.SIDButtonTest.Companion.show
import sid.sdk.core.auth.view.SIDButtonTest.Companion.waitUntil
import sid.sdk.core.global.models.StandName

/** The ID SDK's config check on the sber_id_sdk initialize path, seen through the sign-in button. */
@RunWith(RobolectricTestRunner::class)
class ConfigCheckTest {
    @Test
    fun aConfigCheckThatBlocksTheLoginHidesTheButton() {
        val dart = DartSide()
        val reasons = { DartSide.sidServer.events().filter { it["event"].asString == "SID Login Blocked" }.map { it["reason"].asString } }
        idApp(null)
        // The ift stand's served config lists the partner "u-blocked" in its blackList.
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-x", "userId" to "u-blocked", "stand" to "ift")))
        val ram = SidSdkInitializer.getSdkService(ConfigRamCore::class)
        waitUntil { ram.loadingState.value }
        assertEquals(View.GONE, show(dart).visibility)
        dart.awaitBatches { "blacklist" in reasons() }
        assertTrue(reasons().toString(), "blacklist" in reasons())

        // Another partner is let through again.
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-x", "userId" to "u-x", "stand" to "ift")))
        waitUntil { !ram.loadingState.value }
        assertEquals(View.VISIBLE, show(dart).visibility)

        // The iftCloud stand's config blocks this SDK version: a fetch alone lets the login through,
        // the next check of the day, from the kept config, blocks it.
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-x", "userId" to "u-x", "stand" to "iftCloud")))
        waitUntil { ram.getConfig().stand == StandName.CLOUD_IFT }
        assertEquals(View.VISIBLE, show(dart).visibility)
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-x", "userId" to "u-y", "stand" to "iftCloud")))
        waitUntil { ram.loadingState.value }
        assertEquals(View.GONE, show(dart).visibility)
    }
}
