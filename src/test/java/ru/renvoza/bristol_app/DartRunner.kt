package ru.renvoza.bristol_app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start: launches MainActivity and plays the Dart side from the JSON file named by -Dcalls.
 * Not named as a test, so the test run skips it; README gives the command.
 */
@RunWith(RobolectricTestRunner::class)
class DartRunner {
    @Test
    fun play() {
        val file = File(System.getProperty("calls") ?: error("name the calls file with -Dcalls=FILE"))
        DartSide(System.out).play(file)
        System.out.flush()
    }
}
