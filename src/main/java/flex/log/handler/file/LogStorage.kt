/*
 * Persists log text to two rotating files through a queue. append, write and clear only emit
 * events into a shared flow. One coroutine, launched in the given scope during construction,
 * applies the events to PartitionFileManager in emission order, so its file operations never
 * overlap. The manager stores the current partition index in its own file and catches and logs its
 * own failures, so the collector keeps running.
 */
package flex.log.handler.file

import flex.logger.FlexLogger
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

public class LogStorage(
    logFile: File,
    scope: CoroutineScope,
) {

    /**
     * logFile is used as the directory that holds both partition files and the index file.
     */
    private val logFileManager = PartitionFileManager(logDirectory = logFile)
    /**
     * With no replay and an unlimited buffer, tryEmit does not drop events while a collector is
     * subscribed.
     * Events emitted while no collector is subscribed are not delivered.
     */
    private val pendingLogs: MutableSharedFlow<LogEvent> = MutableSharedFlow(
        extraBufferCapacity = BUFFER_CAPACITY,
    )
    private var logsCollectionJob: Job? = null

    init {
        subscribeToLogEvents(scope = scope)
    }

    public fun append(text: String) {
        pendingLogs.tryEmit(LogEvent.Append(message = text))
    }

    public fun write(text: String) {
        pendingLogs.tryEmit(LogEvent.Write(message = text))
    }

    public fun clear() {
        pendingLogs.tryEmit(LogEvent.ClearCache)
    }

    /**
     * After cancelling, later append, write and clear calls emit into a flow with no collector, so
     * their events never reach the files.
     */
    internal fun cancelLogsCollection() {
        logsCollectionJob?.cancel()
        logsCollectionJob = null
    }

    private fun subscribeToLogEvents(scope: CoroutineScope) {
        // UNDISPATCHED runs the coroutine immediately until collect suspends. The flow therefore
        // already has a subscriber when init finishes, and the first append is not lost.
        logsCollectionJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            pendingLogs
                .onEach { event ->
                    when (event) {
                        is LogEvent.Append -> logFileManager.appendText(text = event.message)
                        is LogEvent.Write -> logFileManager.writeText(text = event.message)
                        LogEvent.ClearCache -> logFileManager.clearCache()
                    }
                }
                .collect()
        }
    }

    internal class PartitionFileManager(
        private val logDirectory: File,
    ) {
        private val logger = FlexLogger(
            logTags(PartitionFileManager::class.java.simpleName),
        )

        private val partitionFilesCount = 2

        private val maxFileSize = 1 * MB

        private val logFiles: List<File> = List(partitionFilesCount) { index: Int ->
            File(logDirectory, String.format(LOGFILE_NAME, index))
        }

        private val indexFile: File

        private var currentFileIndex: Int

        init {
            // The directory must exist before the index file is created in it. That createNewFile
            // is outside error handling, so its failure propagates out of the constructor.
            // indexFile must be set before extractCurrentFileIndex reads it.
            initializeCache()
            val file: File = File(logDirectory, LOGFILE_INDEX_NAME)
            if (!file.exists()) file.createNewFile()
            indexFile = file
            currentFileIndex = extractCurrentFileIndex()
        }

        /**
         * When the current file is not writable, the text is dropped silently. Any exception is
         * logged and returned as a failed Result.
         */
        fun appendText(text: String) = withErrorHandling {
            if (currentFile.canWrite()) {
                currentFile.appendText(text)
                checkCurrentFileSize()
            }
        }

        /**
         * Replaces the whole current partition and leaves the other one untouched.
         */
        fun writeText(text: String) = withErrorHandling {
            if (currentFile.canWrite()) {
                currentFile.writeText(text)
                checkCurrentFileSize()
            }
        }

        /**
         * currentFileIndex and the index file keep their values.
         */
        fun clearCache() = withErrorHandling {
            logFiles.forEach { file ->
                if (file.exists()) file.delete()
            }
            initializeCache()
        }

        private fun initializeCache() = withErrorHandling {
            logDirectory.mkdirs()

            logFiles.forEach { file ->
                if (!file.exists()) file.createNewFile()
            }
        }

        private fun extractCurrentFileIndex(): Int {
            return runCatching {
                when {
                    // A freshly created index file is empty, so toInt throws and the index falls
                    // back to 0, as it does for any read failure.
                    indexFile.canRead() -> indexFile.readText().toInt()
                    else -> throw IOException("Cannot read from file: $LOGFILE_INDEX_NAME")
                }
            }.onFailure { error ->
                handleError(error = error)
            }.getOrDefault(defaultValue = 0)
        }

        // Switches to the next partition file and persists its index.
        private fun updateLogFileIndex() {
            currentFileIndex = when {
                // With two partitions the index alternates 0, 1, 0. If the index file is not
                // writable, the new value is kept only in memory.
                currentFileIndex + 1 >= partitionFilesCount -> 0
                else -> currentFileIndex + 1
            }
            if (indexFile.canWrite()) indexFile.writeText(currentFileIndex.toString())
        }

        // Once the current file reaches the size limit, logging continues in the next (emptied) partition.
        private fun checkCurrentFileSize() = withErrorHandling {
            // maxFileSize is 1,048,576 bytes. If an append brings partition 0 to that size or
            // beyond, the index moves to 1 and partition 1 is emptied. Partition 0 keeps its
            // content until the following rotation.
            if (currentFile.length() >= maxFileSize) {
                updateLogFileIndex()
                clearFile(file = currentFile)
            }
        }

        private fun clearFile(file: File) {
            file.writeText(text = "")
        }

        /**
         * Catches every Throwable from block, logs it and returns it inside the Result, so no
         * error escapes to the collecting coroutine.
         */
        private inline fun <T> withErrorHandling(block: () -> T): Result<T> {
            return runCatching(block = block).onFailure { error ->
                handleError(error = error)
            }
        }

        private fun handleError(error: Throwable) {
            val errorDescription = when (error) {
                is IOException -> "Failed to perform write/read operation while logging into file"
                is SecurityException -> "Failed to modify file: probably permission not granted"
                else -> "Unhandled error while logging into file"
            }

            logger.debug(
                message = errorDescription,
                logContext("exceptionMessage" to error.message),
            )
        }

        /**
         * Re-read on each access, so the first call after a rotation already targets the new
         * partition.
         */
        private val currentFile: File get() = logFiles[currentFileIndex]

        private companion object {
            const val LOGFILE_NAME = "flex_logs_%d.txt"
            const val LOGFILE_INDEX_NAME = "flex_log_file_index.txt"
        }
    }

    internal sealed interface LogEvent {

        data class Append(val message: String) : LogEvent

        data class Write(val message: String) : LogEvent

        data object ClearCache : LogEvent
    }

    private companion object {
        const val BUFFER_CAPACITY = Channel.UNLIMITED
        const val MB = 1024 * 1024
    }
}
