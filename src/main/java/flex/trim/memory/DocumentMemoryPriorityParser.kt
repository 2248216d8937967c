/*
 * Reads "memoryPriority" from shared data by decoding it with MemoryPriority's serializer and
 * wrapping the result in a DocumentMemoryPriority slice.
 */
package flex.trim.memory

import flex.core.model.SharedData
import flex.parser.shared.SharedDataSliceParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Reads a document's shared `"memoryPriority": "HIGH" | "LOW"` into [DocumentMemoryPriority]; another value gives none. */
internal class DocumentMemoryPriorityParser : SharedDataSliceParser() {
    override val jsonKey: String = "memoryPriority"
    override val sharedDataParserType: String = "DocumentMemoryPriority"

    /**
     * runCatching turns any failure, such as a value the serializer rejects or a non-string value,
     * into null, so a bad value drops the slice instead of failing the document.
     */
    override fun tryParse(json: Json, source: JsonElement): SharedData.Slice? =
        runCatching { DocumentMemoryPriority(json.decodeFromJsonElement(MemoryPriority.serializer(), source)) }.getOrNull()
}
