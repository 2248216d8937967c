package logging

/**
 * The SDK's shared debug log, reached as Log2 or Log2.logger; writes through Logcat.
 */
object Log2 : Logger2 {
    val logger: Logger2 get() = this

    override fun d(message: String, vararg fields: Pair<String, Any?>) {
        Logger2.Logcat.d(message, *fields)
    }

    fun info(message: String, fields: Map<String, Any?>) {
        d(message, *fields.toList().toTypedArray())
    }
}
