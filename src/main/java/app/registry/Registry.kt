package app.registry

/**
 * Objects kept open for Dart, by the ids handed out for them.
 */
open class Registry(kind: Int) {
    val documents = HashMap<String, Any>()

    // An id that was never given out, or whose object was closed, is not found.
    fun find(id: String): Any = documents[id] ?: throw NoSuchElementException("No open object with id $id")
}
