package flex.extension.evsanix

import L9.qf_2
import app.util.JsonObjectConverter
import com.yandex.div.core.DivKit
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.serialization.builtInParserComponent
import kotlinx.serialization.json.JsonObject

internal class EquableDivPatchDataFactory(
    evsaNix: DivKit
) {
    private val reporter = evsaNix.parsingHistogramReporter

    fun create(
        environment: ParsingEnvironment,
        source: JsonObject,
    ): EquableDivPatchData {
        val sourceJson = JsonObjectConverter.toJson(source)
        // Timed by DivKit's parsing histogram reporter; the patch parser is fetched from the
        // built-in parser component on every call.
        val patch = reporter.measureDataParsing(sourceJson, null) {
            (builtInParserComponent.K5.value as qf_2).a(environment, sourceJson)
        }

        // The source is kept alongside the patch because equality compares the JSON, not the
        // parsed patch.
        return EquableDivPatchData(
            patch = patch,
            source = source,
        )
    }
}
