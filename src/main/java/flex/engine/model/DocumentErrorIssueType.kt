package flex.engine.model


/**
 * Type of [Document]'s error issue type to identify problems
 */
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
