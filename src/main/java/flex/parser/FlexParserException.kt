/*
 * Wraps a DecoderError as an IllegalArgumentException, reusing its message and cause.
 */
package flex.parser

class FlexParserException(val error: DecoderError) : IllegalArgumentException(error.message, error.cause)
