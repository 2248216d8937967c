/*
 * Bridges the SectionContent model and a flat surrogate class for kotlinx.serialization. Serialize
 * copies the model field by field into the surrogate and encodes it. Deserialize decodes a
 * surrogate and rebuilds the model, filling defaults for absent settings. Both directions go
 * through the same surrogate serializer, so the wire shape is the surrogate's. The only structural
 * change is the load-more strategies, which are a map in the model and a list on the wire.
 */
package flex.engine.section.parser.content

import flex.engine.section.model.SectionContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Converts SectionContent to and from its serializable surrogate form.
object SectionContentSerializer : KSerializer<SectionContent> {

    /**
     * The surrogate's serializer is shared by encoding, decoding and the descriptor.
     */
    private val serializer = SectionContentSurrogate.serializer()

    /**
     * Exposing the surrogate's descriptor means formats and schema tools see the surrogate's field
     * layout rather than the model's.
     */
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: SectionContent) {
        // The settings, paging and paddings surrogates are always created. If the model has no
        // paddings, a Paddings with all three fields null is written instead of being omitted.
        val surrogate = SectionContentSurrogate(
            settings = SectionContentSurrogate.Settings(
                refreshable = value.settings.refreshable,
                scrollable = value.settings.scrollable,
                paging = SectionContentSurrogate.Paging(
                    reserve = value.settings.paging.reserve
                ),
                supportsPredictiveItemAnimations = value.settings.supportsPredictiveItemAnimations,
                paddings = SectionContentSurrogate.Paddings(
                    top = value.settings.paddings?.top,
                    bottom = value.settings.paddings?.bottom,
                    clipToSafeArea = value.settings.paddings?.clipToSafeArea
                ),
                enableSnippetsAnimations = value.settings.enableSnippetsAnimations,
                overscroll = value.settings.overscroll,
                useOptimizedPaginationTriggerFeature = value.settings.useOptimizedPaginationTriggerFeature,
            ),
            sections = value.sections,
            nextPageToken = value.nextPageToken,
            actions = value.actions?.run {
                // Map values are written as a list in the map's iteration order. The keys are
                // dropped here and rebuilt from ids on decode.
                SectionContentSurrogate.Actions(
                    onShow = onShow,
                    afterShown = afterShown,
                    onUpdate = onUpdate,
                    onCancel = onCancel,
                    onPullToRefresh = onPullToRefresh,
                    onLoadMore = onLoadMore,
                    multiStrategiesOnLoadMores = multiStrategiesOnLoadMores?.values?.toList(),
                )
            },
            animations = value.animations?.run {
                SectionContentSurrogate.Animations(
                    onShow = onShow,
                    onRefresh = onRefresh,
                )
            },
            loadingSettings = value.loadingSettings?.run {
                SectionContentSurrogate.LoadingSettings(
                    loadingSection = loadingSection,
                    reusePolicy = reusePolicy,
                )
            }
        )
        encoder.encodeSerializableValue(serializer, surrogate)
    }

    override fun deserialize(decoder: Decoder): SectionContent {
        // Settings may be absent from the decoded surrogate, so every settings read below is
        // null-safe.
        val surrogate: SectionContentSurrogate = decoder.decodeSerializableValue(serializer)
        // A missing refreshable or scrollable defaults to true, while other settings stay null.
        // Paging and paddings objects are always built, even when every field inside them is null.
        return SectionContent(
            settings = SectionContent.Settings(
                refreshable = surrogate.settings?.refreshable ?: true,
                scrollable = surrogate.settings?.scrollable ?: true,
                paging = SectionContent.Paging(
                    reserve = surrogate.settings?.paging?.reserve
                ),
                supportsPredictiveItemAnimations = surrogate.settings?.supportsPredictiveItemAnimations,
                paddings = SectionContent.Paddings(
                    top = surrogate.settings?.paddings?.top,
                    bottom = surrogate.settings?.paddings?.bottom,
                    clipToSafeArea = surrogate.settings?.paddings?.clipToSafeArea
                ),
                enableSnippetsAnimations = surrogate.settings?.enableSnippetsAnimations,
                overscroll = surrogate.settings?.overscroll,
                useOptimizedPaginationTriggerFeature = surrogate.settings?.useOptimizedPaginationTriggerFeature,
            ),
            sections = surrogate.sections,
            nextPageToken = surrogate.nextPageToken,
            actions = surrogate.actions?.run {
                // The list is keyed by each entry's id. If two entries share an id, the later one
                // wins, so [a(id=x), b(id=x)] becomes {x: b}.
                SectionContent.Actions(
                    onShow = onShow,
                    afterShown = afterShown,
                    onUpdate = onUpdate,
                    onCancel = onCancel,
                    onPullToRefresh = onPullToRefresh,
                    onLoadMore = onLoadMore,
                    multiStrategiesOnLoadMores = multiStrategiesOnLoadMores?.associateBy { it.id },
                )
            },
            animations = surrogate.animations?.run {
                SectionContent.Animations(
                    onShow = onShow,
                    onRefresh = onRefresh,
                )
            },
            loadingSettings = surrogate.loadingSettings?.run {
                // Actions, animations and loading settings stay null when absent, unlike settings,
                // which always yield an object.
                SectionContent.LoadingSettings(
                    loadingSection = loadingSection,
                    reusePolicy = reusePolicy,
                )
            },
        )
    }
}
