/*
 * Fetch outcome carrying the throwable that cancelled a document fetch.
 */
package flex.loader

data class DocumentFetchCancelled(val cause: Throwable) : DocumentFetchOutput()
