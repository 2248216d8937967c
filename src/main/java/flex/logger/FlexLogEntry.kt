/*
 * Models one log record: its level, its message, a lazily built context map and metadata grouping
 * tags, timestamp and source location. The secondary constructor takes these as flat arguments and
 * nests them into Metadata and SourceCodeInfo.
 */
package flex.logger

data class FlexLogEntry(
    val level: FlexLogLevel,
    val message: String,
    val context: Lazy<Map<String, LogContextValue>>,
    val metadata: Metadata,
) {
    data class Metadata(
        val tags: List<FlexLogTag>,
        val timestamp: Long,
        val sourceCodeInfo: SourceCodeInfo,
    )

    data class SourceCodeInfo(
        val file: String,
        val function: String,
        val line: String,
    ) {
        companion object {
            /**
             * EMPTY can use the constants declared below it because const vals are inlined at
             * compile time.
             */
            val EMPTY = SourceCodeInfo(
                file = NO_FILE_INFO,
                function = NO_FUNCTION_INFO,
                line = NO_LINE_INFO
            )
            const val NO_FILE_INFO = "No file info"
            const val NO_FUNCTION_INFO = "No function info"
            const val NO_LINE_INFO = "No line info"
        }
    }

    /**
     * Builds the same entry as the primary constructor from flat arguments, so callers need not
     * create Metadata or SourceCodeInfo themselves.
     */
    constructor(
        level: FlexLogLevel,
        message: String,
        context: Lazy<Map<String, LogContextValue>>,
        tags: List<FlexLogTag>,
        timestamp: Long,
        file: String,
        function: String,
        line: String,
    ) : this(
        level = level,
        message = message,
        context = context,
        metadata = Metadata(
            tags = tags,
            timestamp = timestamp,
            sourceCodeInfo = SourceCodeInfo(
                file = file,
                function = function,
                line = line,
            )
        ),
    )
}

/**
 * Each call returns a new Lazy, and its empty map is created only on first access.
 */
fun emptyLogContext(): Lazy<Map<String, LogContextValue>> =
    lazy { emptyMap() }
