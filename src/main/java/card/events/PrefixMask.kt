package card.events

internal class PrefixMask(prefix: String) {

    val maskedPrefix: String
    val prefixLength: Int

    init {
        // Only the first six characters stay visible
        maskedPrefix = if (prefix.length > 6) {
            "${prefix.take(6)}**"
        } else {
            prefix
        }

        // Full input length, e.g. 8 while maskedPrefix shows only six characters.
        prefixLength = prefix.length
    }
}
