package flex.engine.issue

import flex.engine.model.DocumentErrorIssueType

/**
 * Document error issue mapper
 */
fun interface DocumentErrorIssueMapper
{

    // Must classify any Throwable as one DocumentErrorIssueType.
    fun map(error: Throwable): DocumentErrorIssueType

}
