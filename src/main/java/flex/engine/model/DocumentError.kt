package flex.engine.model

/** Why a document failed: the error's class name, its message and its kind. */
data class DocumentError(
    val errorType: String,
    val message: String?,
    val type: DocumentErrorIssueType,
)
