/*
 * Turns a JSON object into SkeletonContent by decoding it into a private @Serializable surrogate
 * of the same shape, then copying its fields into the model types. The descriptor comes from the
 * surrogate serializer, so both describe one structure.
 */
package flex.feature.skeleton.content.serializer

import content.ContentSerializer
import flex.core.model.Animation
import flex.feature.skeleton.content.model.SkeletonContent
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object SkeletonContentSerializer : ContentSerializer<SkeletonContent>() {
  private val serializer = SkeletonContentSurrogate.serializer()
  override val descriptor = serializer.descriptor

  @Serializable
  private data class SkeletonContentSurrogate(
    val skeleton: String,
    val animations: Animations?,
  ) {
    @Serializable
    data class Animations(
      // Resolved through the contextual serializers registered on the Json instance
      @Contextual
      val onShow: Animation?,
    )
  }

  override fun parse(
    json: Json,
    element: JsonElement,
  ): SkeletonContent {
    // The cast throws ClassCastException when the element is not a JSON object, such as an array
    // or primitive.
    element as JsonObject
    val surrogate = json.decodeFromJsonElement(SkeletonContentSurrogate.serializer(), element)

    return SkeletonContent(
      skeleton = surrogate.skeleton,
      animations = (surrogate.animations)?.let {
        SkeletonContent.Animations(
          onShow = it.onShow,
        )
      },
    )
  }
}
