/*
 * Turns the "actionTemplates" value of shared data into an ActionTemplatesContext slice that keeps
 * the raw JSON object.
 */
package flex.templated.action

import flex.actions.templated.ActionTemplatesContext
import flex.core.model.SharedData
import flex.parser.shared.SharedDataSliceParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Reads a document's action templates, `"actionTemplates": {"<templateId>": <action JSON with %%%param%%%>}`. */
class ActionTemplatesSharedDataParser : SharedDataSliceParser() {
    override val jsonKey: String = "actionTemplates"
    override val sharedDataParserType: String = "ActionTemplatesContext"

    /**
     * Any non-object value gives null, so the document has no templates slice instead of failing.
     */
    override fun tryParse(json: Json, source: JsonElement): SharedData.Slice? = (source as? JsonObject)?.let { ActionTemplatesContext(it) }
}
