package flex.network.cache.model

/** A response's headers; names are matched without regard to case. */
class Headers(headers: Map<String, String>) {
    private val values = headers.mapKeys { it.key.lowercase() }

    fun get(name: String): String? = values[name.lowercase()]

    override fun toString(): String = values.toString()
}
