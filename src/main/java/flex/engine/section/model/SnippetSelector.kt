/*
 * Holds two string sets, ids and tags, both empty by default, and derives equality, hashing and
 * toString from both.
 */
package flex.engine.section.model

class SnippetSelector(

    val ids: Set<String> = emptySet(),
    val tags: Set<String> = emptySet(),

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SnippetSelector

        // Set equality ignores order, so two selectors built from the same ids in a different
        // order compare equal and hash alike.
        if (ids != other.ids) return false
        if (tags != other.tags) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ids.hashCode()
        result = 31 * result + tags.hashCode()
        return result
    }

    override fun toString(): String {
        return "SnippetSelector(ids=$ids, tags=$tags)"
    }
}
