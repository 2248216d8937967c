package flex.section.evsanix

import com.yandex.div.core.util.applyPatch
import flex.extension.evsanix.EquableDivData as DivDataBundle
import kotlinx.serialization.json.JsonObject as SourceMap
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
                val url = SourceMap(divData.source + patchedSnippet.divPatch.source)
                val key = DivDataBundle(snippetData, url)

                // On duplicate action keys the patched snippet's actions win.
                copy(divData = key, actions = (actions ?: emptyMap()) + (patchedSnippet.actions ?: emptyMap()))
            } ?: this
    }
    return this
}
