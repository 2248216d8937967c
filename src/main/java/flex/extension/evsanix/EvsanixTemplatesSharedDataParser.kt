package flex.extension.evsanix

import app.util.JsonObjectConverter
import com.yandex.div2.DivTemplate
import flex.core.model.SharedData
import flex.extension.evsanix.logger.EvsanixParseLoggerFactory
import flex.parser.shared.SharedDataSliceParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Reads the DivKit templates a document shares, `"evsanixTemplates": {"<name>": <template div>}`,
 * into [EvsanixTemplatesStorage], where the div data read later (templated actions') finds them;
 * they give no slice of their own. The logger factory is taken and not read: the templates report no errors.
 */
class EvsanixTemplatesSharedDataParser(
    @Suppress("UNUSED_PARAMETER") evsanixParseLoggerFactory: EvsanixParseLoggerFactory? = null,
) : SharedDataSliceParser() {
    override val jsonKey: String = "evsanixTemplates"
    override val sharedDataParserType: String = "EvsanixTemplates"

    override fun tryParse(json: Json, source: JsonElement): SharedData.Slice? {
        val templates = source as? JsonObject ?: return null
        EvsanixTemplatesStorage.instance.saveTemplates(templates.mapValues { (_, template) -> DivTemplate(JsonObjectConverter.toJson(template as JsonObject)) })
        return null
    }
}
