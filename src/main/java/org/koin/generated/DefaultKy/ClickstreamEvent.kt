/*
 * Builds a business-type analytics event whose action is the sanitized event name, or
 * "unknownAction", while category and value are always null; a mutable property map rides along,
 * and equality, hashing and text cover all five fields.
 */
package org.koin.generated.DefaultKy

class ClickstreamEvent(
    eventName: String,
) {
    val internalEventType: String = "business"
    val eventAction: String? = sanitizeValue(eventName, "unknownAction")
    val internalEventCategory: String? = sanitizeValue(null, null)
    val internalValue: String? = sanitizeValue(null, null)
    val properties: MutableMap<String, String> = mutableMapOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Unequal hashes reject early, before the field checks; both methods cover the same five
        // fields.
        if (hashCode() != other.hashCode()) return false
        other as ClickstreamEvent
        return eventAction == other.eventAction &&
            internalEventType == other.internalEventType &&
            internalEventCategory == other.internalEventCategory &&
            internalValue == other.internalValue && properties == other.properties
    }

    override fun hashCode(): Int {
        // Null fields add 0 through Kotlin's nullable hashCode; properties is mutable and hashed,
        // so adding entries after the event sits in a hash set changes its hash.
        var result = eventAction.hashCode()
        result = 31 * result + internalEventType.hashCode()
        result = 31 * result + internalEventCategory.hashCode()
        result = 31 * result + internalValue.hashCode()
        result = 31 * result + properties.hashCode()
        return result
    }

    override fun toString(): String =
        "ClickstreamEvent(eventAction=$eventAction, internalEventType=$internalEventType, " +
            "internalEventCategory=$internalEventCategory, internalValue=$internalValue, properties=$properties)"

    companion object {
        fun sanitizeValue(value: String?, defaultIfNull: String?): String? {
            // Null or empty input gives the default; otherwise "=" becomes "-", each "\r\n", "\r",
            // "\n" or tab becomes one space, and the text is cut to 256 characters, so "a=b\r\nc"
            // yields "a-b c".
            val sanitizedNullIfEmpty =
                value?.takeIf { it.isNotEmpty() }
                    ?.replace('=', '-')
                    ?.replace(WHITESPACE_PATTERN, " ")
                    ?.take(MAX_PARAM_LENGTH)
            return sanitizedNullIfEmpty ?: defaultIfNull
        }

        private const val MAX_PARAM_LENGTH = 256
        private val WHITESPACE_PATTERN = Regex("""\r\n|\r|\n|\t""")
    }
}
