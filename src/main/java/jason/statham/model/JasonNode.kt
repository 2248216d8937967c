package jason.statham.model

/**
 * A node of the value tree: an object, an array or a scalar.
 */
sealed interface JasonNode {
    companion object
}

data class JasonObject(val content: Map<String, JasonNode>) : JasonNode {
    companion object
}

data class JasonArray(val content: List<JasonNode>) : JasonNode

data class JasonString(val content: String) : JasonNode

data class JasonInt64(val content: Long) : JasonNode

data class JasonFloat64(val content: Double) : JasonNode

data class JasonBoolean(val content: Boolean) : JasonNode

fun emptyJasonObject(): JasonObject = JasonObject(emptyMap())
