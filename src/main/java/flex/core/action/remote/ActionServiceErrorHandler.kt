/*
 * Receives remote action failures, with separate calls for parse errors and request errors.
 */
package flex.core.action.remote

interface ActionServiceErrorHandler {

    fun handleActionParseError(
        query: ActionQuery,
        requestId: String,
        throwable: Throwable,
    )

    /**
     * The cause and the response code may each be null.
     */
    fun handleActionRequestError(
        query: ActionQuery,
        requestId: String,
        throwable: Throwable?,
        responseCode: Int?,
    )
}
