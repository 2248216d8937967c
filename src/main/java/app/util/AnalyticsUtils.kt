package app.util

import android.content.Intent

/**
 * Combines [first] and [second] by interleaving their characters,
 * starting with [first], similar to below:
 *
 * `interleave("abc", "def")` generates "adbecf"
 *
 * `interleave("abc", "de")` generates "adbec"
 *
 * Note that [first] must be as long as [second] or one character longer,
 * else this method throws an [IllegalArgumentException]
 */
@Throws(IllegalArgumentException::class)
fun interleave(first: String, second: String): String {
    val lengthDiff = first.length - second.length
    // first may exceed second by at most one; ("ab", "abc") throws.
    require(lengthDiff in 0..1) { "Invalid input received" }

    return buildString {
        for (i in first.indices) {
            append(first[i])
            // When first is one longer, its last character has no partner in second.
            if (second.length > i) {
                append(second[i])
            }
        }
    }
}

fun Intent.putAnalyticsParams(analyticsParamsMap: Map<*, *>) {
    // Copied into a HashMap so it can be passed as a Serializable extra.
    putExtra("analytics_params", HashMap<Any?, Any?>(analyticsParamsMap))
}
