/*
 * Supplies document data as the pair "knownTemplates" to a JSON array of every key in the template
 * storage, which defaults to the shared instance.
 */
package flex.extension.evsanix

import flex.core.model.Document
import flex.document.data.provider.DocumentDataProvider
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

public class TemplatesDocumentDataProvider(
    private val evsanixTemplatesStorage: EvsanixTemplatesStorage = EvsanixTemplatesStorage.instance,
) : DocumentDataProvider {

    /**
     * The document argument is ignored, so null gives the same result.
     */
    override fun provide(document: Document?): Pair<String, JsonArray> {
        return Pair(
            "knownTemplates",
            JsonArray(evsanixTemplatesStorage.templates.keys.map(::JsonPrimitive)),
        )
    }
}
