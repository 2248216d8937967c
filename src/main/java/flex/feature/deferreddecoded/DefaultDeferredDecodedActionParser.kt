/*
 * Decodes an action held as a JSON object into a concrete Action. If decoding fails, it returns a
 * DebugAction instead of throwing. Each parse call builds a fresh Json instance from the
 * provider's parser plus the registered serializers and decodes through JsonParser. On failure it
 * reports the error, logs it at ERROR level and returns a DebugAction that carries the original
 * JSON text.
 */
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
import kotlinx.serialization.modules.overwriteWith

@Deprecated("DeferredDecodedAction is deprecated")
internal class DefaultDeferredDecodedActionParser(
  private val documentJsonProvider: Lazy<DocumentJsonProvider>,
  private val errorReporter: ErrorReporter
) : DeferredDecodedActionParser {

  /**
   * Resolved on the first parse, so the provider is not touched at construction. The factory runs
   * once, and its parser is the base for every later call.
   */
  private val jsonLazy = lazy { documentJsonProvider.value.jsonParserFactory() }

  override val logger = FlexLogger(logTags("DefaultDeferredDecodedActionParser"))

  override fun parse(actionJson: JsonObject, context: DocumentContext): Action {
    val json = jsonLazy.value
    // Copies the base parser's configuration and merges in registerSerializers(). With
    // overwriteWith, the right-hand module wins wherever both register the same class.
    val stateAwareJsonParser = Json(json.json) {
      serializersModule = json.json.serializersModule overwriteWith SerializersModule { registerSerializers() }
    }
    val actionSerializer = stateAwareJsonParser.serializersModule.serializerFor(Action::class)
    val jsonParser = JsonParser(stateAwareJsonParser, actionSerializer)
    // If the parsing context carries a ParserLogContext with a log id, the logger adopts that id
    // so its entries line up with the parser's.
    val logMeta = jsonParser.parsingContext.getInstance(ParserLogContext::class) as ParserLogContext?
    logMeta?.logId?.let { logger.setLogId(it) }
    // Catches Throwable, not only serialization errors, so a failure while decoding yields a
    // DebugAction rather than an exception reaching the handler.
    return try {
      jsonParser.decodeFromJsonElement(actionJson)
    } catch (e: Throwable) {
      val errorType = ErrorTypes.DEFERRED_DECODED_ACTION_EXECUTION_FAILED.type
      errorReporter.report(
        type = errorType,
        message = "Failed to decode DeferredAction",
        locator = ERROR_LOCATOR,
        cause = e,
        payload = mapOf(ACTION_JSON_PARAM to actionJson.toString())
      )
      val errorContext = logContext(
        "locator" to ERROR_LOCATOR,
        "cause" to e,
        toOrNull("description", e.message)
      )
      // Position of this call in the source, when the logger configuration asks for it.
      val sourceCodeInfo = if (!logger.loggerConfiguration.isSourceCodeInfoRequired()) {
        FlexLogEntry.SourceCodeInfo.EMPTY
      } else {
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
      logger.log(
        FlexLogLevel.ERROR,
        "Failed to decode action inside DeferredAction",
        errorContext.plus(logContext("errorType" to errorType)),
        emptyList(),
        sourceCodeInfo.file,
        sourceCodeInfo.function,
        sourceCodeInfo.line
      )
      // Details keeps the undecoded JSON text, so the failing payload travels with the action that
      // gets dispatched.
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
