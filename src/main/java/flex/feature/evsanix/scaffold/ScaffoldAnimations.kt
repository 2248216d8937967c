package flex.feature.evsanix.scaffold

import flex.core.model.Animation
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** The animations each view of an evsanix scaffold comes in with. */
@Serializable
data class ScaffoldAnimations(
    val topView: Animations? = null,
    val bottomView: Animations? = null,
    val overlayView: Animations? = null,
    val backgroundView: Animations? = null,
)

/** A scaffold view's animation as it is shown. */
@Serializable
data class Animations(val onShow: @Contextual Animation? = null)
