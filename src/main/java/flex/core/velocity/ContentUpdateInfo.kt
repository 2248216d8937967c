/*
 * Carries one content update: its scenario, start and end values, and extra velocity info.
 */
package flex.core.velocity

data class ContentUpdateInfo(
    val scenario: String,
    val start: Long,
    val end: Long,
    val velocityInfo: Map<String, String>
)
