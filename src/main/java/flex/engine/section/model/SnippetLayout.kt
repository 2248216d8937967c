/*
 * Holds a serializable snippet layout made of a column span and an insets flag, and compares
 * instances by both fields.
 */
package flex.engine.section.model

import kotlinx.serialization.Serializable

/**
 * With the defaults, columnSpan 0 makes ignoreInsets true, while SnippetLayout(columnSpan = 2)
 * gives false unless ignoreInsets is passed explicitly.
 */
@Serializable
class SnippetLayout(

    val columnSpan: Int = 0,
    val ignoreInsets: Boolean = columnSpan == 0,

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SnippetLayout

        if (columnSpan != other.columnSpan) return false
        if (ignoreInsets != other.ignoreInsets) return false

        return true
    }

    override fun hashCode(): Int {
        var result = columnSpan
        result = 31 * result + ignoreInsets.hashCode()
        return result
    }
}
