package flex.section.evsanix

import flex.core.model.Action
import flex.extension.evsanix.BindingMethod
import flex.extension.evsanix.EquableDivData
import flex.extension.evsanix.EquableDivPatchData
import flex.extension.evsanix.SyncBindingMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A piece of a screen drawn by DivKit: its [divData] (or a [divPatch] to apply to the div data
 * shown), the [actions] its divs name by log id, its tag and revision, how it is bound, and its
 * [behaviours] in a sections feed (sticky at the top or bottom, snapping, filling the end).
 */
@Serializable
data class EvsanixSnippet(
    override val id: String,
    val divData: @Contextual EquableDivData? = null,
    val divPatch: @Contextual EquableDivPatchData? = null,
    val divDataTag: String? = null,
    val actions: Map<String, @Contextual Action>? = null,
    val tag: String? = null,
    val showOnActivate: Boolean = true,
    val snippetRevision: String? = null,
    val bindingMethod: BindingMethod = SyncBindingMethod(),
    val behaviours: List<flex.feature.snippet.behaviour.SnippetBehaviour> = emptyList(),
) : flex.engine.section.ReplaceableSection.Part
