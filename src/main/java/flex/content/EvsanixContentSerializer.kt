/*
 * Turns a JSON element into EvsanixContent in two passes: it decodes a surrogate for the card's
 * actions, tag and optional animations, then resolves the div data from the raw "card" object and
 * the card's shared id. Animations are rebuilt in the model's own type only when present.
 */
package flex.content

import content.ContentSerializer
import flex.content.model.EvsanixContent
import flex.core.model.Action
import flex.core.model.Animation
import flex.extension.evsanix.getSharedDivData
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object EvsanixContentSerializer : ContentSerializer<EvsanixContent>() {

    private val serializer = EvsaNixContentSurrogate.serializer()

    /**
     * The descriptor comes from the surrogate, so it describes the JSON shape rather than
     * EvsanixContent.
     */
    override val descriptor = serializer.descriptor

    override fun parse(json: Json, jsonElement: JsonElement): EvsanixContent {
        // The element and its "card" entry must both be JSON objects, or these casts throw.
        val jsonObject = jsonElement as JsonObject
        val surrogate = json.decodeFromJsonElement(EvsaNixContentSurrogate.serializer(), jsonElement)
        val sharedId = surrogate.card.divDataSharedId
        val cardData = jsonObject["card"] as JsonObject
        // If no div data is returned, requireNotNull throws IllegalArgumentException.
        val sharedDivData = requireNotNull(json.getSharedDivData(sharedId, cardData))
        return EvsanixContent(
            divData = sharedDivData,
            actions = surrogate.card.actions,
            divDataTag = surrogate.card.divDataTag,
            animations = surrogate.animations?.let {
                EvsanixContent.Animations(
                    onShow = it.onShow,
                    onRefresh = it.onRefresh
                )
            }
        )
    }

    /**
     * A missing "animations" key decodes as null.
     */
    @Serializable
    class EvsaNixContentSurrogate(
        val card: EvsaNixContentCard,
        val animations: Animations? = null
    ) {
        @Serializable
        data class Animations(
            val onShow: @Contextual Animation?,
            val onRefresh: @Contextual Animation?,
        )
    }

    @Serializable
    class EvsaNixContentCard(
        val actions: Map<String, @Contextual Action>?,
        val divDataTag: String? = null,
        val divDataSharedId: String? = null,
    )
}
