package flex.engine.model

import wn.SerializerAnnotation

/**
 * Type of [Document]'s error issue type to identify problems
 */
@SerializerAnnotation
enum class DocumentErrorIssueType
{

    /**
     * Unknown [Document] error
     */
    UNKNOWN,

    /**
     * [Document] error related to network problems
     */
    NETWORK,

    /**
     * [Document] error related to parsing [Document]
     */
    PARSING

}
