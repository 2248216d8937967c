/*
 * Switches the SDK's debug log on and off with SID.Settings.setDebugLogListener and checks which
 * lines reach the test log server. Lines go through DebugLogSender, and RamLogger.enabled shows
 * the switch state. That state changes only after pumping, so each step waits with pumpUntil. The
 * stand must have resolved to ESA_IFT before logging starts.
 */
package org.koin.generated.DefaultKy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide
import sid.sdk.core.global.models.StandName
import sid.sdk.core.init.SID
import sid.sdk.core.logs.domain.models.SIDLogLevel

@RunWith(RobolectricTestRunner::class)
class DebugLogTest {
    // The lines this test logs, among the SDK's own.
    private fun messages() = DartSide.sidServer.logs().map { it["level"].asString + " " + it["message"].asString }
        .filter { "switch" in it || "debug line" in it || it.endsWith("xxx") }

    /** While the app has the debug log on (and the stand is not production), the SDK's log lines reach the log server, in 4000-character parts. */
    @Test
    fun linesReachTheLogServerWhileTheAppHasTheDebugLogOn() {
        val dart = DartSide()
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-d", "userId" to "u-d", "stand" to "ift")))
        // Reads the config through FlagsHolderKt.lazyInstance and polls it until the stand passed
        // to initialize is in effect.
        val config = { (FlagsHolderKt.lazyInstance.value as ConfigManager).getConfig() }
        dart.pumpUntil(20_000) { config().stand == StandName.ESA_IFT }
        val logger = SidSdkInitializer.getSdkService(RamLogger::class)
        val sender = SidSdkInitializer.getSdkService(DebugLogSender::class)

        // Off: nothing goes out.
        sender.log(SIDLogLevel.INFO, "before the switch")
        // The line logged just above contains "switch", so it matches the messages() filter. Had
        // it been sent, it would be a fifth message and break the count of 4.
        val heard = mutableListOf<String>()
        SID.Settings.setDebugLogListener(true) { log, type -> heard += "$type $log" }
        assertTrue(dart.pumpUntil(5_000) { logger.enabled })
        sender.log(SIDLogLevel.INFO, "a debug line")
        // The 9000 characters are split into parts of at most 4000, giving 4000, 4000 and 1000, so
        // four messages are expected with the INFO line. Sorted, the 1000-character part comes
        // first because it is a prefix of the others.
        sender.log(SIDLogLevel.ERROR, "x".repeat(9000))
        assertTrue(dart.pumpUntil(10_000) { messages().size >= 4 })
        println("log server: " + messages().map { it.take(40) })
        assertEquals(listOf("ERROR " + "x".repeat(1000), "ERROR " + "x".repeat(4000), "ERROR " + "x".repeat(4000), "INFO a debug line"), messages().sorted())
        assertTrue(heard.toString(), "INFO a debug line" in heard)

        // Turning the listener off disables the logger. "after the switch" also matches the
        // filter, and a further second of pumping with a condition that never holds gives it time
        // to arrive, so a count still at 4 shows that nothing was sent.
        SID.Settings.setDebugLogListener(false) { _, _ -> }
        assertTrue(dart.pumpUntil(5_000) { !logger.enabled })
        sender.log(SIDLogLevel.INFO, "after the switch")
        dart.pumpUntil(1_000) { false }
        assertEquals(4, messages().size)
    }
}
