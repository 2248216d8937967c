package responses

import kotlinx.serialization.Serializable

/** The payment kit config reply: its version, the SDK version and the flags as key/value entries. */
@Serializable
class ConfigResponse(val version: String, val sdkVersion: String, val entries: List<ConfigEntry> = emptyList())

@Serializable
class ConfigEntry(val key: String, val value: String? = null)
