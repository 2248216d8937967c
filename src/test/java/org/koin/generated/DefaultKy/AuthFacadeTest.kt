/*
 * Checks that SIDLogin.getIDAuthResult reads a redirect Intent into a SIDResultModel against the
 * state and nonce stored in AuthSession3. Each result is reported as a "SID Login Auth Result"
 * event to the test collector. Initialization over the Dart method channel comes first, and the
 * credentials are set on the session before any redirect is read.
 */
package org.koin.generated.DefaultKy

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide
import sid.sdk.core.auth.init.SIDLogin
import sid.sdk.core.auth.model.SIDResultModel

@RunWith(RobolectricTestRunner::class)
class AuthFacadeTest {
    /**
     * Builds an ACTION_VIEW Intent for the app's callback URI with the given query appended.
     */
    private fun redirect(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("bristolapp://sberid/callback?$query"))

    /**
     * Turns each event into "result:errorDescription", with an empty tail when the field is
     * absent, as in "success:".
     */
    private fun resultEvents() = DartSide.sidServer.events().filter { it["event"].asString == "SID Login Auth Result" }
        .map { it["result"].asString + ":" + (it["errorDescription"]?.asString ?: "") }

    /** Redirects are read through AuthFacade (started with the SDK) into results, each reported to the collector. */
    @Test
    fun readsRedirectsIntoResultsAndReportsThem() {
        val dart = DartSide()
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-a", "userId" to "u-a", "stand" to "ift")))
        val session = SidSdkInitializer.getSdkService(AuthSession3::class)
        session.setCredentials("st-a", "nc-a")

        // The first redirect carries an error and its description. The second has a code but state
        // st-x, which differs from st-a, so it fails as invalid_state. Only the third, whose state
        // and nonce both match, succeeds with its code.
        assertEquals(SIDResultModel(false, null, "st-a", null, "access_denied", "the user declined"),
            SIDLogin.getIDAuthResult(redirect("error=access_denied&error_description=the%20user%20declined&state=st-a")))
        assertEquals(SIDResultModel(false, null, "st-x", "nc-a", "invalid_state", "state differs from the request"),
            SIDLogin.getIDAuthResult(redirect("code=c1&state=st-x&nonce=nc-a")))
        assertEquals(SIDResultModel(true, "c2", "st-a", "nc-a", null, null),
            SIDLogin.getIDAuthResult(redirect("code=c2&state=st-a&nonce=nc-a")))

        // Waits for all three reports, then compares them sorted, so the order in which they
        // arrive does not matter.
        dart.awaitBatches { resultEvents().size >= 3 }
        assertEquals(listOf("fail:access_denied", "fail:invalid_state", "success:"), resultEvents().sorted())
    }
}
