package jason.statham.model

/**
 * The whole state a script sees: the value tree and the tags that mark paths in it.
 */
data class JasonState(val value: JasonValue, val tags: JasonTags) {
    companion object
}

/**
 * The root of the value tree, always an object.
 */
data class JasonValue(val content: JasonObject) {
    companion object
}

val JasonValue.isEmpty: Boolean
    get() = content.content.isEmpty()

fun emptyJasonState(): JasonState = JasonState(emptyJasonValue(), emptyJasonTags())

fun emptyJasonValue(): JasonValue = JasonValue(emptyJasonObject())
