/*
 * Robolectric tests of SIDWebAuthActivity. The first test opens the activity with a sign-in URI in
 * its intent extra, finds the web view by walking the window's view tree and checks the URI it
 * loaded. It then hands a redirect straight to the web view client and expects the redirect to be
 * started as an activity and the screen to finish. The second test checks that the activity
 * finishes without building a web view when the extra is missing. The third test sets the global
 * SMS callback and checks which digits extractSmsCode passes to it.
 */
package sid.sdk.core.ui.screens.view.webview

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import org.koin.generated.DefaultKy.extractSmsCode
import org.koin.generated.DefaultKy.onSmsCodeCallback
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SIDWebAuthActivityTest {

    /**
     * Depth-first search that returns the first WebView found, or null if the tree holds none; the
     * second test relies on the null.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A minimal request: only getUrl carries data, and the flags describe a GET redirect of the
     * main frame with no gesture and no headers.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Opened as SidLoginCore opens it: the web view loads the sign-in URI; the redirect back to
     *  the app is handed on and closes the screen. */
    @Test
    fun loadsTheSignInUriAndClosesOnTheRedirect() {
        // Frames only as the clock moves: the loading spinner animates for as long as the page loads.
        ShadowChoreographer.setPaused(true)
        val uri = "http://127.0.0.1:9/authorize?client_id=c&state=s"
        val intent = Intent(RuntimeEnvironment.getApplication(), SIDWebAuthActivity::class.java)
            .putExtra("SIDWebAuthActivityCore", uri)
        // setup() takes the activity through create, start and resume, so the web view exists and
        // has been told to load the URI before the test inspects it.
        val activity = Robolectric.buildActivity(SIDWebAuthActivity::class.java, intent).setup().get()
        // With the choreographer paused, only moving the looper clock runs frames and posted work.
        // 100 ms lets the load start without idling forever on the spinner's animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val webView = webViewIn(activity.window.decorView)!!
        // The shadow web view records the URL it was asked to load, so the address never has to be
        // reachable.
        assertEquals(uri, shadowOf(webView).lastLoadedUrl)
        assertFalse(activity.isFinishing)

        val redirect = "bristol://auth?code=abc&state=s"
        // The client returning true means the web view must not load the redirect itself.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(redirect)))
        // Idling runs the work the client posted, which starts the redirect's activity and
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the started intent off the queue; its data must be the
        // redirect URL unchanged.
        assertEquals(redirect, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutTheUriFinishesAtOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SIDWebAuthActivity::class.java)
        val activity = Robolectric.buildActivity(SIDWebAuthActivity::class.java, intent).setup().get()
        // The activity is already finishing right after setup, so no web view was ever added.
        assertTrue(activity.isFinishing)
        assertEquals(null, webViewIn(activity.window.decorView))
    }

    /** The SMS consent result: the code typed into the page is the first run of digits. */
    @Test
    fun smsCodeIsTheFirstNumberOfTheMessage() {
        var code: String? = null
        // Replaces the global callback so the code is captured here instead of being typed into a
        // page.
        onSmsCodeCallback = { code = it }
        // This extra key is the one the Play Services SMS APIs use for the message text.
        val message = Intent().putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Код 4821, действует 5 мин")
        // -1 is Activity.RESULT_OK. From "Код 4821, действует 5 мин" the first run of digits is
        // 4821; the later 5 is ignored.
        extractSmsCode(ActivityResult(-1, message))
        assertEquals("4821", code)
    }
}
