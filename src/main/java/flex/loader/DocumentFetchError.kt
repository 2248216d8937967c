/*
 * Fetch outcome carrying the throwable that made a document fetch fail.
 */
package flex.loader

data class DocumentFetchError(val cause: Throwable) : DocumentFetchOutput()
