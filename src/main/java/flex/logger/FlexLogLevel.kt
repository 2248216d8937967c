/*
 * Log severities; toString gives the icon then the name, e.g. 🟢INFO.
 */
package flex.logger

enum class FlexLogLevel(
    private val icon: String,
) {
    DEBUG("🔵"),
    INFO("🟢"),
    WARNING("🟡"),
    ERROR("🟠"),
    FAULT("🔴");

    override fun toString() = "$icon$name"
}
