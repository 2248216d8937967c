package org.koin.generated.DefaultKy

class UserAgentProvider(private val deviceIdProvider: MarkerSeven) {

    private var userAgent: String = ""

    // Built once from the timestamp and the device id, then reused.
    fun getUserAgent(): String {
        // The timestamp from the first call is kept, and later calls return the same string.
        if (userAgent.isEmpty()) {
            val currentTime = TimestampFormatter.currentIsoTimestamp()
            userAgent =  currentTime + " " + (deviceIdProvider as DeviceIdProvider).deviceId
        }
        return userAgent
    }
}
