package flex.parser.shared

import flex.core.model.SharedData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Reads one slice of a document's shared data, from the value under its key. */
abstract class SharedDataSliceParser {
    abstract val jsonKey: String

    abstract val sharedDataParserType: String

    /** Null when the value gives no slice. */
    abstract fun tryParse(json: Json, source: JsonElement): SharedData.Slice?
}
