/*
 * Robolectric tests that drive the screenshot plugin through DartSide, which calls method channels
 * as Dart would and records answers and events. One test checks that the window's secure flag
 * follows enable, suspend, resume and disable calls, and that a system capture notice reaches the
 * events listener. The other plays a JSON file of calls and checks the printed transcript.
 */
package ru.renvoza.bristol_app

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class ScreenshotPluginTest {
    private val channel = "app_screenshot/methods"

    @Test
    fun protectionFollowsCallsAndSuspendWins() {
        val dart = DartSide()
        assertEquals("success: null", dart.call(channel, "enableProtection"))
        assertTrue(dart.secureFlag())
        dart.call(channel, "suspendProtection")
        assertFalse(dart.secureFlag())
        dart.call(channel, "enableProtection")
        dart.call(channel, "suspendProtection")
        dart.call(channel, "suspendProtection")
        // One resume after two suspends restores the flag, so repeated suspends are not counted.
        dart.call(channel, "resumeProtection")
        assertTrue(dart.secureFlag())
        dart.call(channel, "disableProtection")
        assertFalse(dart.secureFlag())
        // Listening first gives the capture below a subscriber to deliver to.
        assertEquals("success: null", dart.call("app_screenshot/events", "listen"))
        // The system's notice of a capture, as the activity's capture observer receives it.
        val handler = ReflectionHelpers.getField<Any>(dart.activity, "mScreenCaptureCallbackHandler")
        ReflectionHelpers.callInstanceMethod<Unit>(ReflectionHelpers.getField<Any>(handler, "mObserver"), "onScreenCaptured")
        // Runs the main looper's queued work so the event is delivered before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("event app_screenshot/events: null"), dart.events)
    }

    @Test
    fun runnerPrintsNotImplemented() {
        val file = File.createTempFile("calls", ".json")
        file.writeText("""[{"channel": "$channel", "method": "takeScreenshot", "args": {"a": 1}}]""")
        val bytes = ByteArrayOutputStream()
        DartSide(PrintStream(bytes, true)).play(file)
        // Each call is echoed with its args as compact JSON, followed by the answer;
        // takeScreenshot has no handler, so the answer is "not implemented".
        assertEquals("-> $channel takeScreenshot {\"a\":1}\n<- not implemented\n", bytes.toString())
    }
}
