package flex.logger

import flex.logger.handler.EmptyLogHandler
import flex.logger.handler.FlexLogHandler
import flex.logger.internal.logContext
import flex.logger.internal.logContextStorage
import flex.logger.internal.logContextTags
import flex.logger.internal.pendingLogs
import flex.logger.internal.plus
import java.util.UUID
import support.ErrorReporter2

/**
 * A flexible logging utility that supports multiple log levels,
 * log contexts, and configurable tags to organize and filter logs.
 * This class serves as a wrapper around a logging handler
 * responsible for log processing and output.
 *
 * @param handler The logging handler responsible for writing log entries.
 * @param tags A list of tags associated with this logger. These tags are automatically added to all log messages.
 */
class FlexLogger private constructor(private val handler: FlexLogHandler, tags: List<FlexLogTag>) {

    /**
     * A secondary constructor that uses the global instance of [FlexLogHandler].
     *
     * This constructor provides a convenient way to create a [FlexLogger] without explicitly passing a handler,
     * relying on the shared instance of [FlexLogHandler].
     *
     * @param tags A list of tags to associate with the logger for categorization and filtering.
     */
    constructor(tags: List<FlexLogTag>) : this(FlexLogHandler.instance, tags)
    /**
     * Unique identifier for logs tracked within a specific context or session.
     * This ID can be set using [setLogId] or automatically generated via [updateLogId].
     */
    var logContextId: Id? = null
        /**
         * Only code in this module can set the ID. Everything else goes through setLogId or
         * updateLogId.
         */
        internal set

    /**
     * Processed list of [FlexLogTag] instances associated with this logger.
     * Ensures the presence of the base `FLEX_TAG` identifier.
     */
    private val tags: List<FlexLogTag> = createFlexTags(tags)

    /**
     * Configuration details for this logger instance.
     */
    val loggerConfiguration = handler.createLogConfiguration()

    /**
     * Ensures the logger includes the default `FLEX_TAG` and any additional tags provided.
     *
     * @param tags A list of tags to associate with the logger, which may include the default tag.
     * @return A list starting with `FLEX_TAG`, followed by the given tags without any copies of it.
     */
    private fun createFlexTags(tags: List<FlexLogTag>): List<FlexLogTag> =
        buildList {
            // FLEX_TAG is always the first tag. Only copies of it are filtered out, and other
            // repeated tags stay.
            val flexTag = FlexLogTag(FLEX_TAG)
            add(flexTag)

            tags.asSequence()
                .filterNot { it == flexTag }
                .forEach { add(it) }
        }

    /**
     * Creates a log entry using the specified parameters.
     *
     * @param level The severity level of the log (e.g., debug, info, error).
     * @param message The log message describing the event or issue.
     * @param context A lazily evaluated map providing additional context for the log entry.
     * @param tags A list of tags specific to this log entry, combined with the logger's base tags.
     * @param file The source file where the log entry originates.
     * @param function The function or method where the log entry was created.
     * @param line The line number in the source file where the log entry was generated.
     * @return A fully constructed [FlexLogEntry] object ready to be processed or displayed.
     */
    private fun createLogEntry(
        level: FlexLogLevel,
        message: String,
        context: Lazy<Map<String, LogContextValue>> = lazy { emptyMap() },
        tags: List<FlexLogTag>,
        file: String,
        function: String,
        line: String
    ): FlexLogEntry {
        // The time is taken when the entry is built, so a queued entry keeps the time it was
        // logged, not the time it is flushed.
        val timestamp = System.currentTimeMillis()

        // Per-entry tags come first, then the logger tags, which begin with FLEX_TAG. Duplicates
        // are kept. For example, entry ["x"] and logger ["flex", "a"] give ["x", "flex", "a"].
        val combinedTags = buildList {
            addAll(tags)
            addAll(this@FlexLogger.tags)
        }

        return FlexLogEntry(
            level = level,
            message = message,
            context = context,
            tags = combinedTags,
            timestamp = timestamp,
            file = file,
            function = function,
            line = line
        )
    }

    /**
     * Combines the provided log entry with shared context values and tags if a logId is set.
     *
     * @param logEntry The log entry to enrich with shared context.
     * @return The enriched log entry containing merged context and tags.
     */
    private fun enrichLogEntryWithSharedLogs(logEntry: FlexLogEntry): FlexLogEntry {
        // Without a log ID the entry is sent as is, and shared context and tags are never looked
        // at.
        val logId = logContextId ?: return logEntry

        // The entry's own context is combined with the shared context stored for this ID.
        val sharedLogContext = logContextStorage[logId] + logEntry.context

        // A new mutable copy is made, so appending local tags never changes the list kept in
        // logContextTags.
        val sharedLogTags = logContextTags[logId]?.toMutableList() ?: mutableListOf()

        // Reading value forces the lazy context here. A TAGS_KEY entry that is not a ListValue is
        // ignored.
        val localTags = (sharedLogContext.value[TAGS_KEY] as? LogContextValue.ListValue)?.value
        localTags?.let { sharedLogTags.addAll(it) }

        // TAGS_KEY is rewritten as the shared tags followed by the local ones. For example, shared
        // [A] and local [B] give [A, B].
        val updatedContext = sharedLogContext + logContext(TAGS_KEY to sharedLogTags)

        return logEntry.copy(context = updatedContext)
    }

    /**
     * Generates a unique identifier for a log ID.
     *
     * This identifier is used to track and manage logs associated with a specific context or operation.
     *
     * @return A new [Id] built from a random UUID.
     */
    private fun generateLogId(): Id = Id(UUID.randomUUID().toString())

    /**
     * Processes and emits all logs associated with the specified log ID, removing them from the pending log store.
     *
     * Logs are passed to [logInternal] one by one.
     */
    private fun handlePendingLogsById(id: Id) {
        // The queue is removed before it is replayed, so each entry is emitted at most once.
        // Replay goes through logInternal and skips the pending check, so entries reach the
        // handler even if queueing is still on. Shared context and tags are merged now, at flush
        // time, not when the entry was logged.
        pendingLogs.remove(id)?.let { logEntries ->
            logEntries.forEach { logInternal(it) }
        }
    }

    /**
     * Logs a processed log entry by enriching it with shared context and passing it to the logging handler.
     *
     * @param logEntry The log entry to be logged after enrichment.
     */
    private fun logInternal(logEntry: FlexLogEntry) {
        val enrichedLoggedEntry = enrichLogEntryWithSharedLogs(logEntry)

        handler.log(enrichedLoggedEntry)
    }

    /**
     * Adds shared context key-value pairs and associates them with the current log ID.
     *
     * @param logs Key-value pairs to add as shared context for this log ID.
     * @return The current instance of [FlexLogger] for method chaining.
     */
    fun addSharedContext(vararg logs: Pair<String, Any?>): FlexLogger {
        // Does nothing without a log ID. The new pairs are combined with the context already
        // stored.
        logContextId?.let { logId ->
            logContextStorage[logId] = logContextStorage[logId] + logContext(*logs)
        }

        return this
    }

    /**
     * Returns a new instance of FlexLogger with the given tags combined with the existing tags.
     *
     * @param tags The list of tags to add.
     * @return A new FlexLogger instance with the extended tags.
     */
    fun addTags(tags: List<FlexLogTag>): FlexLogger {
        // The new logger uses FlexLogHandler.instance rather than this handler, and starts with no
        // logContextId. This.tags already holds FLEX_TAG, which createFlexTags drops and puts back
        // in front. For example, addTags(["x"]) on ["flex", "a"] gives ["flex", "x", "a"].
        return FlexLogger(tags = tags + this.tags)
    }

    /**
     * Updates the shared context associated with the current log ID.
     *
     * @param newLogs New key-value pairs to replace the current shared context for this log ID.
     * @return The current instance of [FlexLogger] for method chaining.
     */
    fun changeSharedContext(vararg newLogs: Pair<String, Any?>): FlexLogger {
        // Does nothing without a log ID. The stored context is replaced, not merged.
        logContextId?.let { logId ->
            logContextStorage[logId] = logContext(*newLogs)
        }

        return this
    }

    /**
     * Update the shared tags for the current log ID.
     *
     * @param newTags New tags to replace the current shared tags for this log ID.
     * @return The current instance of [FlexLogger] for method chaining.
     */
    fun changeSharedTags(newTags: List<LogContextValue>): FlexLogger {
        // Does nothing without a log ID. The list is copied, so later changes to the caller's list
        // do not reach the stored tags.
        logContextId?.let { logId ->
            logContextTags[logId] = newTags.toMutableList()
        }

        return this
    }

    /**
     * Clears the shared context for the current log ID.
     *
     * @return The current instance of [FlexLogger] for method chaining.
     */
    fun clearSharedContext(): FlexLogger {
        // Queued entries are flushed before the stored context is removed, so they are still
        // merged with it. Swapping these two steps would emit them without shared context.
        logContextId?.let { logId ->
            handlePendingLogsById(logId)

            logContextStorage.remove(logId)
        }

        return this
    }

    /**
     * Logs a debug-level message with optional context and tags.
     *
     * @param message The debug message to log.
     * @param context Key-value pairs to include as contextual data in the log.
     * @param tags Tags used to categorize or filter the log entry.
     */
    fun debug(
        message: String,
        context: Lazy<Map<String, LogContextValue>> = lazy { emptyMap() },
        tags: List<FlexLogTag> = emptyList()
    ) {
        // The getter is inline, so its body runs inside this method. It is read once and reused
        // for file, function and line.
        val sourceCodeInfo = sourceCodeInfo

        log(
            level = FlexLogLevel.DEBUG,
            message = message,
            context = context,
            tags = tags,
            file = sourceCodeInfo.file,
            function = sourceCodeInfo.function,
            line = sourceCodeInfo.line
        )
    }

    /**
     * Disables the enabling of pending logs for the current log ID.
     *
     * If no log ID is set, no action is taken.
     */
    fun disablePendingLogs(): Unit? =
        logContextId?.let {
            // The queued entries for this ID are removed and sent to the handler.
            handlePendingLogsById(it)
        }

    /**
     * Enables pending logs for the current log ID.
     *
     * If no log ID is set, no action is taken.
     */
    fun enablePendingLogs(): Unit? =
        logContextId?.let {
            // Returns null and queues nothing when no log ID is set.
            pendingLogs.enablePendingLogs(it)
        }

    /**
     * Logs an error-level message with optional context and tags.
     *
     * @param message The error message to log.
     * @param errorType Additional context message to include as error type.
     * @param context Key-value pairs to include as contextual data in the log.
     * @param tags Tags used to categorize or filter the log entry.
     */
    fun error(
        message: String,
        errorType: String,
        context: Lazy<Map<String, LogContextValue>> = lazy { emptyMap() },
        tags: List<FlexLogTag> = emptyList()
    ) {
        val sourceCodeInfo = sourceCodeInfo

        // errorType is stored in the context under the key "errorType" and combined with the
        // caller's context.
        val errorContext = logContext("errorType" to errorType)
        val finalContext = context + errorContext

        log(
            level = FlexLogLevel.ERROR,
            message = message,
            context = finalContext,
            tags = tags,
            file = sourceCodeInfo.file,
            function = sourceCodeInfo.function,
            line = sourceCodeInfo.line
        )
    }

    /**
     * Logs a fault-level message with optional context and tags.
     *
     * @param message The fault message to log.
     * @param errorType Additional context message to include as error type.
     * @param context Key-value pairs to include as contextual data in the log.
     * @param tags Tags used to categorize or filter the log entry.
     */
    fun fault(
        message: String,
        errorType: String,
        context: Lazy<Map<String, LogContextValue>> = lazy { emptyMap() },
        tags: List<FlexLogTag> = emptyList()
    ) {
        val sourceCodeInfo = sourceCodeInfo

        val errorContext = logContext("errorType" to errorType)
        val finalContext = context + errorContext

        log(
            level = FlexLogLevel.FAULT,
            message = message,
            context = finalContext,
            tags = tags,
            file = sourceCodeInfo.file,
            function = sourceCodeInfo.function,
            line = sourceCodeInfo.line
        )
    }

    /**
     * Extracts source file, function, and line number information from the call stack.
     *
     * Returns [FlexLogEntry.SourceCodeInfo.EMPTY] when caller info is disabled or unavailable;
     * a missing file name or line number becomes "No file info" or "No line info".
     *
     * @return A [FlexLogEntry.SourceCodeInfo] instance containing the extracted file, function, and line information.
     */
    inline val sourceCodeInfo: FlexLogEntry.SourceCodeInfo
        get() {
            // When caller info is off, the stack is not inspected at all.
            if (!ErrorReporter2.isCallerInfoEnabled(this)) {
                return FlexLogEntry.SourceCodeInfo.EMPTY
            }

            val stackTrace = ErrorReporter2.callerStackTraceElement(0)
            return if (stackTrace != null) {
                FlexLogEntry.SourceCodeInfo(
                    file = stackTrace.fileName ?: "No file info",
                    function = stackTrace.methodName,
                    line = stackTrace.lineNumber.takeIf { it > 0 }?.toString() ?: "No line info"
                )
            } else {
                FlexLogEntry.SourceCodeInfo.EMPTY
            }
        }

    /**
     * Logs an info-level message with optional context and tags.
     *
     * @param message The info message to log.
     * @param context Key-value pairs to include as contextual data in the log.
     * @param tags Tags used to categorize or filter the log entry.
     */
    fun info(
        message: String,
        context: Lazy<Map<String, LogContextValue>> = lazy { emptyMap() },
        tags: List<FlexLogTag> = emptyList()
    ) {
        val sourceCodeInfo = sourceCodeInfo

        log(
            level = FlexLogLevel.INFO,
            message = message,
            context = context,
            tags = tags,
            file = sourceCodeInfo.file,
            function = sourceCodeInfo.function,
            line = sourceCodeInfo.line
        )
    }

    /**
     * Processes a log entry by enriching it and emitting it through the handler,
     * or queues it while pending logs are enabled for the current log ID.
     *
     * @param level The severity level of the log entry.
     * @param message The log message content.
     * @param context Key-value pairs to include as contextual data in the log.
     * @param tags Tags used to categorize or filter the log entry.
     */
    fun log(
        level: FlexLogLevel,
        message: String,
        context: Lazy<Map<String, LogContextValue>> = lazy { emptyMap() },
        tags: List<FlexLogTag>,
        file: String,
        function: String,
        line: String
    ) {
        // The ID is read once, so the pending check and the queue use the same value.
        val logId = logContextId
        val logEntry = createLogEntry(
            level = level,
            message = message,
            context = context,
            tags = tags,
            file = file,
            function = function,
            line = line
        )

        // Queued entries are stored without enrichment, which is applied later by
        // handlePendingLogsById.
        if (logId != null && pendingLogs.isPendingLogsEnabled(logId)) {
            pendingLogs.add(logId = logId, entry = logEntry)
            return
        }

        logInternal(logEntry)
    }

    /**
     * Explicitly sets the log ID for this logger to a specified value.
     * Useful for correlating logs across multiple methods or scenarios.
     *
     * @param logId A custom log ID to associate with this logger.
     * @return The current instance of [FlexLogger] for method chaining.
     */
    fun setLogId(logId: String?): FlexLogger {
        // Passing null clears the ID, which turns off shared context, shared tags and queueing for
        // this logger.
        val id = logId?.let { Id(it) }
        return this.apply { logContextId = id }
    }

    /**
     * Generates a new random log ID for this logger instance.
     *
     * @return The current instance of [FlexLogger] for method chaining.
     */
    fun updateLogId(): FlexLogger = this.apply { logContextId = generateLogId() }

    /**
     * Logs a warning-level message with optional context and tags.
     *
     * @param message The warning message to log.
     * @param errorType Additional context message to include as error type.
     * @param context Key-value pairs to include as contextual data in the log.
     * @param tags Tags used to categorize or filter the log entry.
     */
    fun warning(
        message: String,
        errorType: String,
        context: Lazy<Map<String, LogContextValue>> = lazy { emptyMap() },
        tags: List<FlexLogTag> = emptyList()
    ) {
        val sourceCodeInfo = sourceCodeInfo

        val errorContext = logContext("errorType" to errorType)
        val finalContext = context + errorContext

        log(
            level = FlexLogLevel.WARNING,
            message = message,
            context = finalContext,
            tags = tags,
            file = sourceCodeInfo.file,
            function = sourceCodeInfo.function,
            line = sourceCodeInfo.line
        )
    }

    /**
     * Each read of empty builds a new logger with its own EmptyLogHandler.
     */
    companion object {
        private const val FLEX_TAG = "flex"
        /**
         * The context key whose ListValue holds per-entry tags. It is rewritten during enrichment.
         */
        private const val TAGS_KEY = "tags"

        /**
         * Creates a [FlexLogger] with an [EmptyLogHandler] and no extra tags.
         *
         * @return A [FlexLogger] instance with no extra tags and an [EmptyLogHandler].
         */
        val empty: FlexLogger
            get() = FlexLogger(
                handler = EmptyLogHandler(),
                tags = emptyList()
            )
    }

    /**
     * Uniquely identifies a set of related log operations within a context or session.
     * Used to organize and correlate logs tied to a shared context and tags.
     */
    @JvmInline
    value class Id(val rawValue: String)
}
