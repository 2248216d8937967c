/*
 * Fetch outcome pairing a DocumentFetchResult with part documents, which default to an empty list.
 */
package flex.loader

import flex.core.model.PartDocument

data class DocumentFetchExtendedResult(val result: DocumentFetchResult,
                                       val parts: List<PartDocument> = emptyList()) : DocumentFetchOutput()
