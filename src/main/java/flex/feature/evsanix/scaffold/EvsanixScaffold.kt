/*
 * Describes a serializable screen layout with optional top, bottom, overlay and background
 * snippets, paddings, color and animations, and reports the revision of each snippet it holds.
 */
package flex.feature.evsanix.scaffold

import flex.core.model.Scaffold
import flex.core.model.SnippetRevisionProvider
import flex.section.evsanix.EvsanixSnippet
import flex.theme.ThemedColor
import kotlinx.serialization.Serializable

@Serializable
data class EvsanixScaffold(
    val topView: EvsanixSnippet? = null,
    val topPadding: EvsaNixScaffoldPadding?,
    val bottomView: EvsanixSnippet? = null,
    val bottomPadding: EvsaNixScaffoldPadding?,
    val overlayView: EvsanixSnippet? = null,
    val backgroundColor: ThemedColor? = null,
    val animations: ScaffoldAnimations? = null,
    val backgroundView: EvsanixSnippet? = null,
) : Scaffold(), SnippetRevisionProvider {

    /**
     * Maps each present snippet's id to its revision; a slot is skipped when its snippet or
     * revision is null, so an empty scaffold yields an empty map.
     */
    override fun getSnippetsRevisions(): Map<String, String> {
        return buildMap {
            topView?.snippetRevision?.let { put(topView.id, it) }
            bottomView?.snippetRevision?.let { put(bottomView.id, it) }
            overlayView?.snippetRevision?.let { put(overlayView.id, it) }
            // Puts run top, bottom, overlay, background, so a repeated id keeps the last slot's
            // revision.
            backgroundView?.snippetRevision?.let { put(backgroundView.id, it) }
        }
    }
}
