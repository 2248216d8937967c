package flex.feature.deferreddecoded

import flex.core.action.DocumentContext
import flex.core.model.Action
import flex.feature.debug.action.DebugAction
import flex.health.ErrorReporter
import flex.health.ErrorTypes
import flex.logger.FlexLogEntry
import flex.logger.FlexLogLevel
import flex.logger.FlexLogger
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.logger.internal.plus
import flex.logger.internal.toOrNull
import flex.parser.DocumentJsonProvider
import flex.parser.JsonParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.modules.SerializersModule
import parsing.ParserLogContext
import serializers.registerSerializers
import serializers.serializerFor
import xn.v_2
import xp.i_2

/**
 * Decodes the JSON held by a DeferredDecodedAction. Any decode failure becomes a DebugAction
 * instead of an exception.
 */
@Deprecated("DeferredDecodedAction is deprecated")
internal class DefaultDeferredDecodedActionParser(
  private val documentJsonProvider: Lazy<DocumentJsonProvider>,
  private val errorReporter: ErrorReporter
) : DeferredDecodedActionParser {

  /**
   * Resolved on the first parse, not at construction, so the provider is not touched until it is
   * needed.
   */
  private val jsonLazy = lazy { documentJsonProvider.value.jsonParserFactory() }

  private val logger = FlexLogger(logTags("DefaultDeferredDecodedActionParser"))

  override fun getLogger(): FlexLogger {
    return logger
  }

  override fun parse(actionJson: JsonObject, context: DocumentContext): Action {
    val json = jsonLazy.value
    // Rebuilt on every call from the base configuration, using a module built from the base module
    // and registerSerializers.
    val stateAwareJsonParser = Json(json.json) {
      serializersModule = i_2.a(json.json.serializersModule, SerializersModule { registerSerializers() })
    }
    val actionSerializer = stateAwareJsonParser.serializersModule.serializerFor(Action::class)
    val jsonParser = JsonParser(stateAwareJsonParser, actionSerializer)
    // When the parsing context carries a ParserLogContext, this logger takes over its logId.
    val logMeta = jsonParser.parsingContext.getInstance(ParserLogContext::class) as ParserLogContext?
    logMeta?.logId?.let { getLogger().setLogId(it) }
    // Every Throwable, not only serialization errors, is reported, logged and replaced by a
    // DebugAction. Nothing reaches the caller.
    return try {
      jsonParser.decodeFromJsonElement(actionJson)
    } catch (e: Throwable) {
      val errorType = ErrorTypes.DEFERRED_DECODED_ACTION_EXECUTION_FAILED.type
      errorReporter.report(
        type = errorType,
        message = "Failed to decode DeferredAction",
        locator = ERROR_LOCATOR,
        throwable = e,
        params = mapOf(ACTION_JSON_PARAM to actionJson.toString())
      )
      val errorContext = logContext(
        "locator" to ERROR_LOCATOR,
        "cause" to e,
        "description".toOrNull(e.message)
      )
      // Position of this call in the source, when the logger configuration asks for it.
      val sourceCodeInfo = if (!getLogger().loggerConfiguration.isSourceCodeInfoRequired()) {
        FlexLogEntry.SourceCodeInfo.EMPTY
      } else {
        // Frame 0 is this method, where the Throwable is created. A non-positive line number
        // becomes a placeholder.
        val element = Throwable().stackTrace.getOrNull(0)
        if (element != null) {
          FlexLogEntry.SourceCodeInfo(
            element.fileName ?: "No file info",
            element.methodName,
            element.lineNumber.takeIf { it > 0 }?.toString() ?: "No line info"
          )
        } else {
          FlexLogEntry.SourceCodeInfo.EMPTY
        }
      }
      getLogger().log(
        FlexLogLevel.ERROR,
        "Failed to decode action inside DeferredAction",
        errorContext.plus(logContext("errorType" to errorType)),
        v_2.a,
        sourceCodeInfo.file,
        sourceCodeInfo.function,
        sourceCodeInfo.line
      )
      // The raw JSON goes into details so the payload that failed stays visible.
      DebugAction(
        "DefferredDecodedAction",
        "Не удалось распарсить действие типа DeferredDecodedAction",
        actionJson.toString()
      )
    }
  }

  private companion object {

    /**
     * Идентификатор локации.
     */
    const val ERROR_LOCATOR = "DeferredDecodedActionParser.parse"

    /**
     * Параметр сообщения об ошибке.
     */
    const val ACTION_JSON_PARAM = "json"
  }
}
