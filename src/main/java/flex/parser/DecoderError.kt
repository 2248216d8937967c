/*
 * Holds one decoding failure as a type string, message, locator, string payload and optional
 * cause. The secondary constructor builds the payload from an optional element id and type.
 */
package flex.parser

class DecoderError(
    val errorType: String,
    val message: String,
    val locator: String,
    val payload: Map<String, String>,
    val cause: Throwable? = null
) {
    /**
     * Each non-null element argument is stored under its own key; with both null the payload is an
     * empty map.
     */
    constructor(
        errorType: String,
        message: String,
        locator: String,
        elementType: String? = null,
        elementId: String? = null,
        cause: Throwable? = null
    ) : this(errorType, message, locator, listOfNotNull(
        elementId?.let { PAYLOAD_DECODER_ERROR_ELEMENT_ID to elementId },
        elementType?.let { PAYLOAD_DECODER_ERROR_ELEMENT_TYPE to elementType }
    ).toMap(), cause)
}

private const val PAYLOAD_DECODER_ERROR_ELEMENT_TYPE = "elementType"

private const val PAYLOAD_DECODER_ERROR_ELEMENT_ID = "elementId"
