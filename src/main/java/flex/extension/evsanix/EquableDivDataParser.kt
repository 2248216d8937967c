/*
 * Decodes a JSON element into an EquableDivData by building a DivKit DivData under a parsing
 * environment chosen on each call. parse reads the Json instance's scope for an optional prebuilt
 * environment and an optional log id. DivKit decoding errors flow into the single
 * parsingErrorLogger field, which writes them as ERROR entries. The result pairs the parsed data
 * with the original JsonObject.
 */
package flex.extension.evsanix

import com.yandex.div2.DivData
import app.evsanix.scope.LogIdHolder
import support.ErrorReporter2
import parsing.JsonElementParser
import app.util.JsonContextHelper
import app.util.JsonObjectConverter
import app.view.bindings.ParsingHistogram
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import flex.extension.evsanix.logger.EvsanixParseLoggerFactory
import flex.extension.evsanix.logger.NetworkEvsaNixMetadata
import flex.health.ErrorTypes
import flex.logger.FlexLogEntry
import flex.logger.FlexLogLevel
import flex.logger.FlexLogger
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.logger.internal.plus
import flex.logger.internal.toOrNull
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.Json

internal class EquableDivDataParser(
    private val equableDivDataFactory: ParsingHistogram,
    private val evsanixParseLoggerFactory: EvsanixParseLoggerFactory?,
) : JsonElementParser<EquableDivData, JsonElement>() {

    private val logger = FlexLogger(logTags("EquableDivDataParser"))

    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    /**
     * Created once and shared by every parse call; each reported exception becomes one ERROR entry
     * tagged with the DivData decoding error type.
     */
    private val parsingErrorLogger =
        ParsingErrorLogger { e ->
            val errorType = ErrorTypes.EVSANIX_DIVDATA_DECODING_ERROR.type
            val context = logContext(
                toOrNull("locator", ERROR_LOCATOR),
                CAUSE to e,
                toOrNull("description", e.message),
            )
            // Caller position is attached only when the logger asks for it.
            val sourceCodeInfo =
                if (!(ErrorReporter2.isCallerInfoEnabled(logger))) {
                    FlexLogEntry.SourceCodeInfo.EMPTY
                } else {
                    val element = ErrorReporter2.callerStackTraceElement(0)
                    if (element != null) {
                        // A missing file name becomes "No file info", and a line number of zero or
                        // below becomes "No line info"; StackTraceElement holds a negative value
                        // such as -2 when no line is known.
                        FlexLogEntry.SourceCodeInfo(
                            element.fileName ?: "No file info",
                            element.methodName,
                            element.lineNumber.takeIf { it > 0 }?.toString() ?: "No line info",
                        )
                    } else {
                        FlexLogEntry.SourceCodeInfo.EMPTY
                    }
                }
            logger.log(
                FlexLogLevel.ERROR,
                ERROR_MESSAGE,
                context.plus(logContext("errorType" to errorType)),
                emptyList(),
                sourceCodeInfo.file,
                sourceCodeInfo.function,
                sourceCodeInfo.line,
            )
        }

    override fun parse(json: Json, element: JsonElement): EquableDivData {
        val customEnvironmentParams = JsonContextHelper.scopeOf(json)
            .getInstance(EvsanixEnvironmentParserContext::class) as EvsanixEnvironmentParserContext?

        val evsanixScopeDescription =
            (JsonContextHelper.scopeOf(json).getInstance(LogIdHolder::class) as LogIdHolder?)?.logId
        // The log id is set only when the scope holds a LogIdHolder with a non-null id; otherwise
        // this call leaves the logger's id unchanged.
        if (evsanixScopeDescription != null) {
            logger.setLogId(evsanixScopeDescription)
        }
        // Precedence: an environment from EvsanixEnvironmentParserContext wins. Without it, the
        // logger factory, if present, wraps parsingErrorLogger with metadata describing the scope.
        // If neither is present, a plain environment wraps parsingErrorLogger.
        val parsingEnvironment =
            customEnvironmentParams?.environment
                ?: evsanixParseLoggerFactory?.let {
                    val metaData = NetworkEvsaNixMetadata(JsonContextHelper.describe(JsonContextHelper.scopeOf(json)))
                    DivParsingEnvironment(
                        it.build(parsingErrorLogger, metaData),
                    )
                } ?: DivParsingEnvironment(parsingErrorLogger)

        // The cast throws ClassCastException for any element that is not an object, for example a
        // JSON array.
        val source = element as JsonObject
        // Only this converted copy reaches DivKit; the untouched JsonObject is kept for equality.
        val sourceJson = JsonObjectConverter.toJson(source)
        val divData = equableDivDataFactory.reporter.measureDataParsing(sourceJson, null) {
            DivData(parsingEnvironment, sourceJson)
        }
        return EquableDivData(divData, source)
    }

    private companion object {
        private const val CAUSE = "cause"
        const val ERROR_LOCATOR = "EquableDivDataParser.parse"
        const val ERROR_MESSAGE = "DivData decoding error"
    }
}
