package jason.statham.utils

/**
 * Both helpers return Nothing, so a call can end any expression branch.
 */
private fun failParsing(message: String): Nothing = throw JsonParseException("Json parsing failed: $message")

private fun failFormatting(message: String): Nothing = throw JsonFormatException("Json formatting failed: $message")
