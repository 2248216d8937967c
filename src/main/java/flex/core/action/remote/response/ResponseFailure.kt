/*
 * Remote action response wrapping the Throwable behind a failure; equality and hashing delegate to
 * that cause, so two failures match only when their causes are equal.
 */
package flex.core.action.remote.response

class ResponseFailure(
    val cause: Throwable
) : RemoteActionResponse {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ResponseFailure

        if (cause != other.cause) return false

        return true
    }

    override fun hashCode(): Int {
        return cause.hashCode()
    }

    override fun toString(): String {
        return "ResponseFailure(cause=$cause)"
    }

}
