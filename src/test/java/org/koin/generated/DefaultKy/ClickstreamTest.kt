/*
 * Sends two analytics events through AnalyticsReporter after initializing the SDK, then inspects
 * the clickstream batch the test server received. A batch is a JSON object whose "data" array
 * holds the events. Each event has an eventAction, an eventType and properties as key/value pairs,
 * while "meta" and "profile" identify the app, the session and the device.
 */
package org.koin.generated.DefaultKy

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class ClickstreamTest {
    /**
     * Lists the eventAction of each entry in a batch's "data" array, in order.
     */
    private fun actions(batch: JsonObject) = batch["data"].asJsonArray.map { it.asJsonObject["eventAction"].asString }

    /** The SDK's analytics events go out together, in the clickstream library's next batch, with the device and the session. */
    @Test
    fun eventsReachTheCollectorInABatch() {
        val dart = DartSide()
        assertEquals("success: null", dart.call("sber_id_sdk/methods", "initialize", mapOf("clientId" to "c-k", "userId" to "u-k", "stand" to "ift")))
        val reporter = SidSdkInitializer.getSdkService(AnalyticsReporter::class)
        reporter.reportAuthLogUid("log-1", "http://127.0.0.1:9/authorize")
        reporter.reportWebviewError("http://127.0.0.1:9/error")

        // Keeps only the batches that hold the log uid event, and single() below then requires
        // exactly one such batch.
        val batches = { DartSide.sidServer.batches().filter { "SID_Auth log uid" in actions(it) } }
        assertTrue(dart.awaitBatches { batches().isNotEmpty() })
        val batch = batches().single()
        println("clickstream batch: $batch")
        assertTrue(actions(batch).toString(), actions(batch).containsAll(listOf("SID_Auth log uid", "SID_Auth webview error")))
        val logUid = batch["data"].asJsonArray.map { it.asJsonObject }.first { it["eventAction"].asString == "SID_Auth log uid" }
        assertEquals("business", logUid["eventType"].asString)
        // properties is an array of {key, value} objects, turned into a map so each expected key
        // can be looked up. A missing key would put null into the compared list.
        val properties = logUid["properties"].asJsonArray.associate { it.asJsonObject["key"].asString to it.asJsonObject["value"].asString }
        assertEquals(listOf("AUTH", "log-1", "http://127.0.0.1:9/authorize", "CORE"), listOf("event_category", "logUid", "value", "lib_ver").map { properties[it] })
        assertEquals(dart.activity.packageName, batch["meta"].asJsonObject["appId"].asString)
        val profile = batch["profile"].asJsonObject
        // The profile's ids must match the ones the clickstream service locator holds now. Both
        // holders are read with !!, so both must be set by this point.
        assertEquals(ClickstreamServiceLocator.sessionManager!!.sessionId, profile["sessionId"].asString)
        assertEquals(ClickstreamServiceLocator.deviceIdProvider!!.deviceId, profile["deviceId"].asString)
    }
}
