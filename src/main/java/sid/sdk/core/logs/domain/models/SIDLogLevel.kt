/*
 * Log levels, each ranked by numLevel from INFO (1) to ERROR (3).
 */
package sid.sdk.core.logs.domain.models

/**
 * Уровень логов
 */
enum class SIDLogLevel(val numLevel:Int) {
    INFO(1),
    DEBUG(2),
    ERROR(3)
}
