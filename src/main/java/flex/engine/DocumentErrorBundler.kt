/*
 * Converts a DocumentError into a Bundle of three strings and back, storing the issue type as its
 * string form.
 */
package flex.engine

import android.os.Bundle
import flex.engine.model.DocumentError
import flex.engine.model.DocumentErrorIssueType

internal object DocumentErrorBundler {

    private const val TYPE = "type"
    private const val MESSAGE = "message"
    private const val ISSUE_TYPE = "issue_code"

    fun pack(error: DocumentError): Bundle {
        return Bundle().apply {
            putString(TYPE, error.errorType)
            putString(MESSAGE, error.message)
            putString(ISSUE_TYPE, error.type.toString())
        }
    }

    /**
     * A missing error type or message becomes an empty string. A missing issue code falls back to
     * UNKNOWN, and valueOf throws IllegalArgumentException for any name that is not a
     * DocumentErrorIssueType constant.
     */
    fun unpack(bundle: Bundle): DocumentError {
        return DocumentError(
            errorType = bundle.getString(TYPE).orEmpty(),
            message = bundle.getString(MESSAGE).orEmpty(),
            type = DocumentErrorIssueType.valueOf(bundle.getString(ISSUE_TYPE) ?: "UNKNOWN"),
        )
    }
}
