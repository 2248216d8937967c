/*
 * Freshness deadline held as a nullable timestamp; Unspecified is the shared instance whose
 * timestamp is null.
 */
package flex.loader

data class DocumentLifetime(val freshUntilTimestamp: Long?) {
    companion object {
        val Unspecified = DocumentLifetime(null)
    }
}
