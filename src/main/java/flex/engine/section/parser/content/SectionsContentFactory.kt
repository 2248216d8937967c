package flex.engine.section.parser.content

import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.engine.section.action.SectionActionDecoderModule
import flex.engine.section.model.SectionsSharedData
import flex.parser.shared.SharedDataSliceParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Documents read the sections feed: content `"sections"` (SectionContentSerializer) and the shared
 * `"sections"`, per section id the params its portions are asked with, and the action that updates a section.
 */
fun DocumentJsonProviderBuilder.addSectionsContent() {
    addContentSerializer("sections", SectionContentSerializer)
    addSharedDataParser(SectionsSharedDataParser())
    addActionDecoderModule(SectionActionDecoderModule)
}

internal class SectionsSharedDataParser : SharedDataSliceParser() {
    override val jsonKey = "sections"
    override val sharedDataParserType = "sections"
    override fun tryParse(json: Json, source: JsonElement) =
        (source as? JsonObject)?.let { sections -> SectionsSharedData(sections.mapValues { it.value.jsonObject }) }
}
