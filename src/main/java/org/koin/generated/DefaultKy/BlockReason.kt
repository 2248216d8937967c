package org.koin.generated.DefaultKy

/** Why the SDK refuses to log in; the message goes into the "SID Login Blocked" event. */
enum class BlockReason(val message: String) {
    BLACKLIST("blacklist"),
    SDK_VERSION("sdk_version")
}
