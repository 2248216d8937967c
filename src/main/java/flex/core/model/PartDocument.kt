/*
 * Pairs a document with its patch parameters, with value equality over both fields.
 */
package flex.core.model

/**
 * Данные необходимые для применения патча.
 */
class PartDocument(
    val document: Document,
    val patchParams: PatchParams,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Classes are compared exactly, so a subclass instance never equals a PartDocument.
        if (javaClass != other?.javaClass) return false

        other as PartDocument

        if (document != other.document) return false
        if (patchParams != other.patchParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = document.hashCode()
        // Combines the same two fields that equals compares, keeping both consistent.
        result = 31 * result + patchParams.hashCode()
        return result
    }

    override fun toString(): String {
        return "PartDocument(document=$document, patchParams=$patchParams)"
    }
}
