/*
 * Models one page of sections as immutable data: SectionContent, a Content, groups the section
 * list, an optional next-page token and optional groups of display settings, lifecycle actions,
 * animations and loading options. Each group is its own nested data class. Paging and Paddings
 * define equality field by field. The hand-written copy drops loadingSettings.
 */
package flex.engine.section.model

import flex.core.model.Action
import flex.core.model.Animation
import flex.core.model.Content
import flex.core.model.Section

data class SectionContent @JvmOverloads constructor(
    val settings: Settings,
    val sections: List<Section>,
    val nextPageToken: String?,
    val actions: Actions?,
    val animations: Animations?,
    val loadingSettings: LoadingSettings? = null
) : Content() {

    // Copies without carrying over loadingSettings, which is reset to null.
    fun copy(
        settings: Settings = this.settings,
        sections: List<Section> = this.sections,
        nextPageToken: String? = this.nextPageToken,
        actions: Actions? = this.actions,
        animations: Animations? = this.animations
    ): SectionContent = SectionContent(settings, sections, nextPageToken, actions, animations)

    /**
     * A LoadingSettings built with no arguments has no loading section and the FALLBACK_TO_NATIVE
     * policy.
     */
    data class LoadingSettings(
        val loadingSection: Section? = null,
        val reusePolicy: ReusePolicy = ReusePolicy.FALLBACK_TO_NATIVE
    ) {
        // The text labels the policy sectionReusePolicy, not by its property name reusePolicy.
        override fun toString(): String =
            "LoadingSettings(loadingSection=$loadingSection, sectionReusePolicy=$reusePolicy)"
    }

    /**
     * Omitted trailing arguments take their defaults: enableSnippetsAnimations true,
     * useOptimizedPaginationTriggerFeature false, paddings and overscroll null.
     */
    data class Settings @JvmOverloads constructor(
        val refreshable: Boolean,
        val scrollable: Boolean,
        val paging: Paging,
        val supportsPredictiveItemAnimations: Boolean?,
        val paddings: Paddings? = null,
        val enableSnippetsAnimations: Boolean? = true,
        val overscroll: Boolean? = null,
        val useOptimizedPaginationTriggerFeature: Boolean? = false
    )

    data class Paging(val reserve: Float?) {
        /**
         * Matches only an object of exactly the same runtime class, then compares reserve, so two
         * null reserves are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Paging
            return reserve == other.reserve
        }

        /**
         * A null reserve hashes to 0, keeping equal values on equal hashes.
         */
        override fun hashCode(): Int = reserve?.hashCode() ?: 0
    }

    data class Paddings(
        val top: Float?,
        val bottom: Float?,
        val clipToSafeArea: List<Side>?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Paddings
            if (top != other.top) return false
            if (bottom != other.bottom) return false
            return clipToSafeArea == other.clipToSafeArea
        }

        /**
         * Folds each field's hash with multiplier 31, a null adding 0; all three null gives 0.
         */
        override fun hashCode(): Int {
            var result = top?.hashCode() ?: 0
            result = result * 31 + (bottom?.hashCode() ?: 0)
            result = result * 31 + (clipToSafeArea?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Every action defaults to null; multiStrategiesOnLoadMores keys SectionOnLoadMore entries by
     * string.
     */
    data class Actions(
        val onShow: Action? = null,
        val afterShown: Action? = null,
        val onUpdate: Action? = null,
        val onCancel: Action? = null,
        val onPullToRefresh: Action? = null,
        val onLoadMore: Action? = null,
        val multiStrategiesOnLoadMores: Map<String, SectionOnLoadMore>? = null
    )

    /**
     * Neither field has a default, so callers must pass both, null allowed.
     */
    data class Animations(
        val onShow: Animation?,
        val onRefresh: Animation?
    )
}
