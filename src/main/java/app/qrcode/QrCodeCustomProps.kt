package app.qrcode

import kotlinx.serialization.Serializable

/**
 * The QR code div's props. The code holds [header], then each entry's key, prefix, value and
 * suffix, each entry after [separator], then [footer]; an entry's label is what a person reads
 * for it. The modules are drawn in [firstExpression]'s color on [lastExpression]'s. Each is an
 * expression or a literal.
 */
@Serializable
data class QrCodeCustomProps(
    val header: String = "",
    val entries: List<Entry> = emptyList(),
    val separator: String? = null,
    val footer: String? = null,
    val firstExpression: String = "#000000",
    val lastExpression: String = "#FFFFFF",
) {
    @Serializable
    data class Entry(
        val key: String? = null,
        val value: String? = null,
        val label: String? = null,
        val prefix: String? = null,
        val suffix: String? = null,
    )
}

/** An absent part is the empty expression. */
fun String?.toExpression(): String = this ?: ""
