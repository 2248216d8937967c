/*
 * Describes the serialized shape of section content for kotlinx.serialization: a list of sections
 * with optional settings, a next page token, actions, animations and loading settings, grouped
 * into nested classes. Section, Action and Animation values are marked contextual, so they are
 * encoded and decoded by serializers looked up at runtime in the serializers module.
 */
package flex.engine.section.parser.content

import flex.core.model.Action
import flex.core.model.Animation
import flex.core.model.Section
import flex.engine.section.model.ReusePolicy
import flex.engine.section.model.SectionOnLoadMore
import flex.engine.section.model.Side
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Unlike every other top-level property, sections is not nullable.
 */
@Serializable
internal class SectionContentSurrogate(
    val settings: Settings?,
    val sections: List<@Contextual Section>,
    val nextPageToken: String?,
    val actions: Actions?,
    val animations: Animations?,
    val loadingSettings: LoadingSettings?,
) {
    /**
     * When the input omits them, enableSnippetsAnimations decodes as true and
     * useOptimizedPaginationTriggerFeature as false.
     */
    @Serializable
    internal class Settings(
        val refreshable: Boolean?,
        val scrollable: Boolean?,
        val paging: Paging?,
        val supportsPredictiveItemAnimations: Boolean?,
        val paddings: Paddings?,
        val enableSnippetsAnimations: Boolean? = true,
        val overscroll: Boolean?,
        val useOptimizedPaginationTriggerFeature: Boolean? = false
    )

    @Serializable
    internal class Paging(
        val reserve: Float?,
    )

    @Serializable
    internal class Paddings(
        val top: Float?,
        val bottom: Float?,
        val clipToSafeArea: List<Side>?,
    )

    @Serializable
    internal class Actions(
        val onShow: @Contextual Action?,
        val afterShown: @Contextual Action?,
        val onUpdate: @Contextual Action?,
        val onCancel: @Contextual Action?,
        val onPullToRefresh: @Contextual Action?,
        val onLoadMore: @Contextual Action?,
        val multiStrategiesOnLoadMores: List<SectionOnLoadMore>?,
    )

    @Serializable
    internal class Animations(
        val onShow: @Contextual Animation?,
        val onRefresh: @Contextual Animation?,
    )

    /**
     * reusePolicy is not nullable, unlike loadingSection.
     */
    @Serializable
    internal class LoadingSettings(
        val loadingSection: @Contextual Section?,
        val reusePolicy: ReusePolicy,
    )
}
