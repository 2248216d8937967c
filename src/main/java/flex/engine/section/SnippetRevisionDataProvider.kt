package flex.engine.section

import flex.core.model.Document
import flex.core.model.SnippetRevisionProvider
import flex.document.data.provider.DocumentDataProvider
import flex.engine.section.utils.tryGetSectionContent
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject

class SnippetRevisionDataProvider : DocumentDataProvider {

    private companion object {
        @Deprecated("")
        const val KEY = "snippetsRevisions"
    }

    /**
     * Always returns KEY; the value is null when there is no document or no revisions at all,
     * never an empty JsonObject.
     */
    override fun provide(document: Document?): Pair<String, JsonObject?> {
        if (document == null) {
            return KEY to null
        }

        val scaffold = document.scaffold

        // If several sections hold the same snippet id, associate keeps the one from the later
        // section.
        val snippetsFromSectionsRevisions =
            document.tryGetSectionContent()
                ?.sections
                ?.filterIsInstance<CacheableSection>()
                ?.map { it.snippetsRevisions }
                ?.flatMap { it.entries }
                ?.associate { it.key to JsonPrimitive(it.value) }

        // A scaffold that is not a SnippetRevisionProvider adds no entries.
        val snippetsFromScaffoldRevisions =
            ((scaffold as? SnippetRevisionProvider)?.getSnippetsRevisions() ?: emptyMap())
                .map { (snippetId, revisionToken) ->
                    snippetId to JsonPrimitive(revisionToken)
                }

        // Scaffold revisions take precedence over section revisions for the same snippet id
        val resultMap =
            (snippetsFromSectionsRevisions ?: emptyMap())
                .plus(snippetsFromScaffoldRevisions)
                .ifEmpty { null }

        return KEY to resultMap?.let { JsonObject(it) }
    }
}
