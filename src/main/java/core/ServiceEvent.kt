package core

/** An event between the SDK and its host, by name, with its payload; kind tells its sender. */
data class ServiceEvent(val name: String, val payload: Any?, val kind: Int)
