package flex.engine.issue

import flex.engine.model.DocumentErrorIssueType
import wn.SerializerAnnotation

/**
 * Document error issue mapper
 */
@SerializerAnnotation
fun interface DocumentErrorIssueMapper
{

    // Must classify any Throwable as one DocumentErrorIssueType.
    fun map(error: Throwable): DocumentErrorIssueType

}
