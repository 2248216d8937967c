/*
 * Builds EquableDivPatchData from a JsonObject by converting it and parsing a DivPatch under the
 * caller's environment. The parsing histogram reporter is taken once from the DivKit instance
 * given at construction.
 */
package flex.extension.evsanix

import app.util.JsonObjectConverter
import com.yandex.div.core.DivKit
import com.yandex.div.data.DivParsingEnvironment as ParsingEnvironment
import com.yandex.div2.DivPatch
import kotlinx.serialization.json.JsonObject

internal class EquableDivPatchDataFactory(
    evsaNix: DivKit
) {
    private val reporter = evsaNix.parsingHistogramReporter

    fun create(
        environment: ParsingEnvironment,
        source: JsonObject,
    ): EquableDivPatchData {
        // The conversion only feeds DivKit; the original object is stored as the equality key.
        val sourceJson = JsonObjectConverter.toJson(source)
        // Timed by DivKit's parsing histogram reporter.
        val patch = reporter.measureDataParsing(sourceJson, null) {
            DivPatch(environment, sourceJson)
        }

        return EquableDivPatchData(
            patch = patch,
            source = source,
        )
    }
}
