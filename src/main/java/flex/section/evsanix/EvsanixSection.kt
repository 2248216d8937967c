package flex.section.evsanix

import com.yandex.div.core.util.applyPatch
import flex.extension.evsanix.EquableDivData as DivDataBundle
import kotlinx.serialization.json.JsonObject
import flex.engine.section.model.SectionAppearance
import flex.engine.section.model.SectionLayout

internal val DEFAULT_SECTION_LAYOUT = SectionLayout()
internal val DEFAULT_SECTION_APPEARANCE = SectionAppearance()

fun EvsanixSnippet.applyPatch(patchedSnippet: EvsanixSnippet): EvsanixSnippet {
    if (patchedSnippet.divPatch != null && divData != null) {
        // Falls back to the unpatched snippet when there is no gateway or the patch yields
        // nothing.
        return divData.divData
            ?.applyPatch(patchedSnippet.divPatch.patch)
            ?.let { snippetData ->
                val url = JsonObject(divData.source + patchedSnippet.divPatch.source)
                val key = DivDataBundle(snippetData, url)

                // On duplicate action keys the patched snippet's actions win.
                copy(divData = key, actions = (actions ?: emptyMap()) + (patchedSnippet.actions ?: emptyMap()))
            } ?: this
    }
    return this
}

/**
 * A section of snippets drawn by DivKit (`"EvsanixSection"`): its snippets in order, a loading
 * snippet shown after them while it loads more, an error snippet in its place once that failed,
 * its layout and appearance, how its snippets are bound. A portion merges into it (more snippets,
 * and patches of the ones it has) or updates it (the snippets it names, replaced or patched).
 */
@kotlinx.serialization.Serializable
data class EvsanixSection(
    override val id: String,
    override val content: List<EvsanixSnippet> = emptyList(),
    override val reloadable: Boolean = false,
    val loadingSnippet: EvsanixSnippet? = null,
    val errorSnippet: EvsanixSnippet? = null,
    val hasError: Boolean = false,
    override val layout: SectionLayout = DEFAULT_SECTION_LAYOUT,
    override val appearance: SectionAppearance = DEFAULT_SECTION_APPEARANCE,
    val origType: String? = null,
    val bindingMethod: flex.extension.evsanix.BindingMethod? = null,
) : flex.core.model.Section(), flex.engine.section.ReplaceableSection, flex.engine.section.MergeableSection,
    flex.engine.section.UpdatableSection, flex.engine.section.model.HasSectionLayout, flex.engine.section.CacheableSection {

    override val snippetsRevisions: Map<String, String>
        get() = content.mapNotNull { snippet -> snippet.snippetRevision?.let { snippet.id to it } }.toMap()

    override fun merge(section: flex.core.model.Section): flex.core.model.Section {
        if (section !is EvsanixSection) return this
        val patched = update(section) as EvsanixSection
        val known = content.map { it.id }.toSet()
        return patched.copy(content = patched.content + section.content.filter { it.id !in known }, loadingSnippet = section.loadingSnippet, hasError = section.hasError)
    }

    override fun update(updateFrom: flex.core.model.Section): flex.core.model.Section {
        if (updateFrom !is EvsanixSection) return this
        val updates = updateFrom.content.associateBy { it.id }
        return copy(content = content.map { snippet ->
            val update = updates[snippet.id] ?: return@map snippet
            if (update.divPatch != null) snippet.applyPatch(update) else update
        })
    }
}
