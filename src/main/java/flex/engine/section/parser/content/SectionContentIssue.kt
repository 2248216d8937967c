/*
 * Models two section content problems: an unsupported content type, or corrupted content that
 * carries its thrown cause and whose content type may also be unknown.
 */
package flex.engine.section.parser.content

import flex.core.query.DocumentQuery

sealed interface SectionContentIssue {

    data class Unsupported(
        val query: DocumentQuery?,
        val requestId: String?,
        val contentType: String,
    ) : SectionContentIssue

    data class Corrupted(
        val query: DocumentQuery?,
        val requestId: String?,
        val contentType: String?,
        val throwable: Throwable,
    ) : SectionContentIssue
}
