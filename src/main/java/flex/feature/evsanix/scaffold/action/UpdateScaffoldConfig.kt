/*
 * Serializable set of flags, one per scaffold view plus color, paddings and animations.
 */
package flex.feature.evsanix.scaffold.action

import kotlinx.serialization.Serializable

/**
 * Each flag defaults to false, so a payload that omits a field decodes it as off.
 */
@Serializable
data class UpdateScaffoldConfig(
    val topView: Boolean = false,
    val bottomView: Boolean = false,
    val overlayView: Boolean = false,
    val backgroundView: Boolean = false,
    val backgroundColor: Boolean = false,
    val topPadding: Boolean = false,
    val bottomPadding: Boolean = false,
    val animations: Boolean = false,
)
