package identifiers

/** The ids the SDK's analytics requests carry: its session's, and the device's when known. */
interface IdentifiersProvider {
    fun sdkSessionId(): String

    fun deviceId(): String?

    fun uuid(): String?
}
