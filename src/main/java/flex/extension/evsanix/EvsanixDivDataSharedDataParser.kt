package flex.extension.evsanix

import app.util.JsonObjectConverter
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div2.DivData
import flex.core.model.SharedData
import flex.parser.shared.SharedDataSliceParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Reads the div data a document shares, `"evsanixDivData": {"<divId>": <div data>}`, each on the
 * computation dispatcher and with the stored templates, into an [EvsanixDivDataSharedData]; one that
 * does not read stays as its failure. The layout-list flag is taken and not read.
 */
internal class EvsanixDivDataSharedDataParser(
    private val evsaNixLayoutList: Boolean,
    private val computationDispatcher: CoroutineDispatcher,
) : SharedDataSliceParser() {
    override val jsonKey: String = "evsanixDivData"
    override val sharedDataParserType: String = "EvsanixDivData"

    override fun tryParse(json: Json, source: JsonElement): SharedData.Slice? {
        val divs = source as? JsonObject ?: return null
        val divData = runBlocking(computationDispatcher) {
            divs.map { (divId, div) -> async { divId to runCatching { parse(div as JsonObject) } } }.awaitAll()
        }
        return EvsanixDivDataSharedData(divData.toMap())
    }

    private fun parse(div: JsonObject): EquableDivData {
        val environment = DivParsingEnvironment(ParsingErrorLogger.LOG)
        environment.templates += EvsanixTemplatesStorage.instance.templates
        return EquableDivData(DivData(environment, JsonObjectConverter.toJson(div)), div)
    }
}
