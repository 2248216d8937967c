/*
 * Holds a skeleton string plus optional animations, whose onShow entry may itself be null.
 */
package flex.feature.skeleton.content.model

import flex.core.model.Animation
import flex.core.model.Content

data class SkeletonContent(
  val skeleton: String,
  val animations: Animations? = null,
) : Content() {
  data class Animations(
    val onShow: Animation?,
  )
}
