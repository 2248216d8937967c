package flex.utils.kotlin

/** What a task repeated on failure gave the last time it ran, and how many times it was run again. */
data class RepeatableTaskResult<T>(val output: T, val repeatCount: Int)
