/*
 * Collects revision tokens from every CacheableSection in the document's section content, and from
 * the scaffold when it is a SnippetRevisionProvider. It merges them into one map and nests that
 * map as documentData.snippetsRevisions. A null document or no revisions at all yields an empty
 * map.
 */
package flex.engine.section

import flex.core.loader.network.PayloadExtender
import flex.core.model.Document
import flex.core.model.SnippetRevisionProvider
import flex.engine.section.utils.tryGetSectionContent
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject

@Deprecated("")
public class SnippetsRevisionsPayloadExtender : PayloadExtender {

    override fun formatExtraPayload(document: Document?): Map<String, JsonElement> {
        if (document == null) return emptyMap()

        val scaffold = document.scaffold

        // associate keeps the last value for a repeated key, so when two sections carry the same
        // snippet id, the later section in list order wins.
        val snippetsFromSectionsRevisions =
            document.tryGetSectionContent()
                ?.sections
                ?.filterIsInstance<CacheableSection>()
                ?.map { it.snippetsRevisions }
                ?.flatMap { it.entries }
                ?.associate { it.key to JsonPrimitive(it.value) }

        // These pairs are added after the section map by plus, so a scaffold token replaces a
        // section token for the same id. For example, section {a:1} plus scaffold {a:2} gives
        // {a:2}.
        val snippetsFromScaffoldRevisions =
            ((scaffold as? SnippetRevisionProvider)?.getSnippetsRevisions() ?: emptyMap())
                .map { (snippetId, revisionToken) ->
                    snippetId to JsonPrimitive(revisionToken)
                }

        // Nested as documentData.snippetsRevisions in the payload
        return (snippetsFromSectionsRevisions ?: emptyMap())
            .plus(snippetsFromScaffoldRevisions)
            .ifEmpty { null }
            ?.let { JsonObject(it) }
            ?.let { mapOf("snippetsRevisions" to it) }
            ?.let { JsonObject(it) }
            ?.let { mapOf("documentData" to it) }
            ?: emptyMap()
    }
}
