/*
 * Describes two kinds of section issues, each carrying the query and ids when known, which may be
 * null.
 */
package flex.engine.section.parser

import flex.core.query.DocumentQuery
import kotlin.Deprecated

@Deprecated("")
sealed interface SectionIssue {

    data class Corrupted(

        val query: DocumentQuery?,
        val requestId: String?,

        val sectionId: String?,
        val sectionType: String?,

        val throwable: Throwable,

    ) : SectionIssue

    /**
     * Unlike Corrupted, this case has no throwable and its sectionType is never null.
     */
    data class Unsupported(

        val query: DocumentQuery?,
        val requestId: String?,

        val sectionId: String?,
        val sectionType: String,

        ) : SectionIssue
}
