/*
 * Decodes a JSON element into EquableDivPatchData, delegating the actual DivPatch construction to
 * EquableDivPatchDataFactory. On each call, parse resolves a parsing environment from the Json
 * scope or the optional logger factory. It wires in a freshly built error logger that turns DivKit
 * decoding errors into ERROR log entries. No log id is read from the scope here.
 */
package flex.extension.evsanix

import support.ErrorReporter2
import parsing.JsonElementParser
import app.util.JsonContextHelper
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

internal class EquableDivPatchDataParser(
    private val equableDivPatchDataFactory: EquableDivPatchDataFactory,
    private val evsanixParseLoggerFactory: EvsanixParseLoggerFactory?,
) : JsonElementParser<EquableDivPatchData, JsonElement>() {

    private val logger = FlexLogger(logTags("EquableDivPatchDataParser"))

    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun parse(json: Json, element: JsonElement): EquableDivPatchData {
        val customEnvironmentParams = JsonContextHelper.scopeOf(json)
            .getInstance(EvsanixEnvironmentParserContext::class) as EvsanixEnvironmentParserContext?

        val parsingErrorLogger =
            ParsingErrorLogger { e ->
                val errorType = ErrorTypes.EVSANIX_DIVDATA_DECODING_ERROR.type
                // The locator is always this parser's parse locator; the error type is the DivData
                // decoding type, reused for patches.
                val context = logContext(
                    "locator" to ERROR_LOCATOR,
                    CAUSE to e,
                    toOrNull("description", e.message),
                )
                // Caller position is attached only when the logger asks for it.
                val sourceCodeInfo =
                    if (!ErrorReporter2.isCallerInfoEnabled(logger)) {
                        FlexLogEntry.SourceCodeInfo.EMPTY
                    } else {
                        val element = ErrorReporter2.callerStackTraceElement(0)
                        if (element != null) {
                            // A null file name maps to "No file info"; a line number of zero or
                            // below, such as -1 from a StackTraceElement without line data, maps
                            // to "No line info".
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

        // Precedence: a context-supplied environment wins. Otherwise the logger factory, when
        // present, wraps the error logger with scope metadata. Otherwise a plain environment wraps
        // the error logger directly.
        val parsingEnvironment =
            customEnvironmentParams?.environment
                ?: evsanixParseLoggerFactory?.let {
                    val metaData = NetworkEvsaNixMetadata(JsonContextHelper.describe(JsonContextHelper.scopeOf(json)))
                    DivParsingEnvironment(
                        it.build(parsingErrorLogger, metaData),
                    )
                } ?: DivParsingEnvironment(parsingErrorLogger)

        // The cast throws ClassCastException when the element is not a JSON object.
        return equableDivPatchDataFactory.create(parsingEnvironment, element as JsonObject)
    }

    private companion object {
        private const val CAUSE = "cause"
        const val ERROR_LOCATOR = "EquableDivPatchDataParser.parse"
        const val ERROR_MESSAGE = "DivData decoding error"
    }
}
