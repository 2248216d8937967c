package app.torvoza

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class BduiActionsTest {
    private val dart = DartSide()

    @Test
    fun aScreensBduiActionsRunTheirHandlersAndOnesThatDoNotDecodeAreReported() {
        val opened = dart.flex("open", mapOf("path" to "bdui-actions", "params" to mapOf("brightness" to "0.8", "code" to "4111", "feedback" to "fail")), 10_000)
        assertTrue(opened, opened.startsWith("Rendered from Network"))
        dart.user("device", emptyMap<String, Any>())
        for (text in listOf("Brighter", "Copy later", "Vibrate", "Report")) dart.flex("click", mapOf("text" to text), 10_000)
        // REJECT (17): a failure's system haptic; the delayed copy came 300 ms later.
        assertEquals("brightness 0.8, clipboard \"later 4111\", haptic feedback 17, vibrated null; analytics: bdui_actions_report {code=4111}",
            dart.user("device", emptyMap<String, Any>()))

        dart.flex("click", mapOf("text" to "Broken"), 10_000)
        val unknown = dart.flex("click", mapOf("text" to "Unknown"), 10_000)
        assertEquals(opened, unknown)
        val reported = dart.user("device", emptyMap<String, Any>())
        assertTrue(reported, "buzz" in reported && "TeleportAction" in reported)
    }
}
