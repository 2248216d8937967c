/*
 * Fixed key strings for log context entries describing requests, responses, errors, preloading,
 * locators and retries.
 */
package flex.logger.internal

internal object LoggerKeys {
    const val RESPONSE_CODE = "responseCode"
    const val MESSAGE = "responseMessage"
    const val PATH_KEY = "path"
    const val QUERY_KEY = "query"
    const val ERROR_TYPE = "errorType"
    const val CAUSE = "cause"
    const val DESCRIPTION = "description"
    const val IS_PRELOAD = "isPreload"
    const val LOCATOR = "locator"
    const val RETRY_ITERATION = "retryIteration"
    const val REQUEST_ID = "requestId"
}
