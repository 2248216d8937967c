/*
 * Hash key built from a query's params and path plus a document. Equality compares those three
 * values, and the hash is computed lazily once from the same values, so equal keys hash alike.
 */
package flex.engine.command.parentAction

import flex.core.model.Document
import flex.core.query.DocumentQuery

internal class PromiseKey(
    val query: DocumentQuery? = null,
    val document: Document? = null
) {

    private val hash by lazy {
        hashOf(this)
    }

    private fun hashOf(key: PromiseKey): Int {
        var hash = key.query?.params?.hashCode() ?: 0
        hash = 31 * hash + (key.query?.path?.hashCode() ?: 0)
        hash = 31 * hash + (key.document?.hashCode() ?: 0)
        return hash
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PromiseKey) {
            return false
        }

        // A null query matches a query whose params and path are both null, and both give hash 0.
        val queriesAreTheSame = query?.params == other.query?.params && query?.path == other.query?.path

        return queriesAreTheSame && other.document == document
    }

    override fun hashCode(): Int {
        return hash
    }
}
