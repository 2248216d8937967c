package sid.sdk.core.auth.view

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import idprovider.IdProviderApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renvoza.bristol_app.DartSide
import sid.sdk.core.R
import sid.sdk.core.auth.init.SIDLogin
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SIDButtonTest {
    private fun text(button: SIDButton) = button.findViewById<TextView>(R.id.sid_login_text_view)!!.text.toString()

    @Test
    fun showsTheNameTheIdAppHoldsAndStartsTheLoginOnClick() {
        val dart = DartSide()
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-b", "userId" to "u-b", "stand" to "ift")))

        idApp("Иван И.")
        val named = show(dart)
        assertEquals("Войти как Иван И.", text(named))
        assertTrue(named.width > 0 && named.height > 0 && named.isEnabled)

        idApp(null)
        val plain = show(dart)
        assertEquals("Войти по ID", text(plain))

        // A click opens the login in the ID app; the show and click events reach the collector.
        plain.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(IdProviderApp.opens(opened))
        assertEquals("b1", opened.data!!.getQueryParameter("state"))
        val events = { DartSide.sidServer.events().map { it["event"].asString } }
        dart.awaitBatches { "SID Login Show" in events() && "SID Login Button Click" in events() }
        assertTrue(events().toString(), "SID Login Show" in events() && "SID Login Button Click" in events())

        // Without the ID app the bind fails: the button shows its text at once.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(ID_APP_SERVICE)
        assertEquals("Войти по ID", text(show(dart)))
    }

    companion object {
        /** The action of the ID app's personal-data service, as the button's hidden string holds it. */
        const val ID_APP_SERVICE = "636e557563324a6c636d4a68626d7375625739696157786c4c6e4e695a584a705a43354e51564e4c583035425455553d"

        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        fun waitUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 5_000
            while (!done() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
        }

        /** The ID app's personal-data service answers with the given display name (null: no one signed in). */
        fun idApp(displayName: String?) = shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName("idprovider.app", "idprovider.app.PersonalData"), IdProviderApp.personalDataService(displayName)
        )

        /** Lays a button out in MainActivity as the README example does, and draws it. */
        fun show(dart: DartSide): SIDButton {
            // Robolectric's activity context has no display, which the button reads its width from.
            val button = SIDButton(dart.activity.createDisplayContext(dart.activity.windowManager.defaultDisplay))
            dart.activity.addContentView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            button.setOnClickListener {
                SIDLogin.loginWithID(dart.activity, SIDLogin.createLoginUri("openid name", "b1", "n-b1", "bristolapp://sberid/callback"))
            }
            waitUntil { !button.serviceConnection.connected }
            button.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            button.layout(0, 0, button.measuredWidth, button.measuredHeight)
            idle()
            // Frames: the logo animates once (started while the text is still empty), then the text shows.
            val frame = Canvas(Bitmap.createBitmap(button.width, button.height, Bitmap.Config.ARGB_8888))
            repeat(10) { button.draw(frame); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)) }
            return button
        }
    }
}
