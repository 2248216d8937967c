/*
 * Names the decoder error categories as string constants, one per failure kind.
 */
package flex.parser

const val DECODER_CORRUPTED_JSON = "Decoder.CorruptedJson"

const val DECODER_UNSUPPORTED_ELEMENT = "Decoder.UnsupportedElement"

const val DECODER_UNDECLARED_ERROR = "Decoder.UndeclaredError"

const val DECODER_IO_ERROR = "Decoder.IOError"
