package ru.renvoza.bristol_app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        dart.call(channel, "resumeProtection")
        assertTrue(dart.secureFlag())
        dart.call(channel, "disableProtection")
        assertFalse(dart.secureFlag())
        assertEquals("success: null", dart.call("app_screenshot/events", "listen"))
    }

    @Test
    fun runnerPrintsNotImplemented() {
        val file = File.createTempFile("calls", ".json")
        file.writeText("""[{"channel": "$channel", "method": "takeScreenshot", "args": {"a": 1}}]""")
        val bytes = ByteArrayOutputStream()
        DartSide(PrintStream(bytes, true)).play(file)
        assertEquals("-> $channel takeScreenshot {\"a\":1}\n<- not implemented\n", bytes.toString())
    }
}
