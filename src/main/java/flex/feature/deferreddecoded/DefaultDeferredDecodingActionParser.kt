/*
 * Decodes an action held as a raw JSON string into a concrete Action, turning any decode failure
 * into a DebugAction. Each parse call builds a fresh Json instance from the provider's parser
 * merged with registerSerializers(). It puts a ParserLogContext carrying this logger's context id
 * into the parser's context for the length of the decode, and removes it afterwards whether
 * decoding succeeded or not. On failure it reports to ErrorReporter, logs at ERROR level with the
 * error type, and returns a DebugAction holding the original string.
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
import kotlinx.serialization.modules.SerializersModule
import parsing.ParserLogContext
import serializers.registerSerializers
import serializers.serializerFor
import kotlinx.serialization.modules.overwriteWith

class DefaultDeferredDecodingActionParser(
  private val documentJsonProvider: Lazy<DocumentJsonProvider>,
  private val errorReporter: ErrorReporter
) : DeferredDecodingActionParser {

  /**
   * Created on the first parse and reused afterwards. Only the base configuration is shared; a new
   * Json is built per call.
   */
  private val jsonLazy = lazy { documentJsonProvider.value.jsonParserFactory() }
  override val logger = FlexLogger(logTags("DefaultDeferredDecodingActionParser"))

  override fun parse(actionRaw: String, handlingContext: DocumentContext): Action {
    val json = jsonLazy.value
    val stateAwareJsonParser = Json(json.json) {
      // The overwriteWith merge lets the registered serializers replace same-class entries from
      // the provider's module.
      serializersModule = json.json.serializersModule overwriteWith SerializersModule { registerSerializers() }
    }
    val actionSerializer = stateAwareJsonParser.serializersModule.serializerFor(Action::class)
    val jsonParser = JsonParser(stateAwareJsonParser, actionSerializer)
    // The id may be null when the logger has no context id. The instance is registered before
    // decoding so that code running during the decode can find it.
    jsonParser.parsingContext.registerInstances(ParserLogContext(logger.logContextId?.rawValue))
    return try {
      // Catches Throwable, so a decode failure yields a DebugAction instead of propagating to the
      // caller.
      jsonParser.decodeFromString(actionRaw)
    } catch (e: Throwable) {
      val errorType = ErrorTypes.DEFERRED_DECODING_ACTION_EXECUTION_FAILED.type
      // The payload stores the raw string under the key "json" for diagnosis.
      errorReporter.report(
        type = errorType,
        message = "Failed to decode action inside DeferredDecodingAction",
        locator = ERROR_LOCATOR,
        cause = e,
        payload = mapOf(ACTION_JSON_PARAM to actionRaw)
      )
      val errorContext = logContext(
        "locator" to ERROR_LOCATOR,
        "cause" to e,
        toOrNull(ERROR_DESCRIPTION, e.message)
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
        ERROR_MESSAGE,
        errorContext.plus(logContext("errorType" to errorType)),
        emptyList(),
        sourceCodeInfo.file,
        sourceCodeInfo.function,
        sourceCodeInfo.line
      )
      // The raw string goes into details so the failing input is kept.
      DebugAction(
        "DeferredDecodingAction",
        "Не удалось распарсить действие типа DeferredDecodingAction",
        actionRaw
      )
    } finally {
      // Runs on both success and failure, so the ParserLogContext never outlives this call.
      jsonParser.parsingContext.removeInstance(ParserLogContext::class)
    }
  }

  private companion object {

    /**
     * Идентификатор локации.
     */
    const val ERROR_LOCATOR = "DeferredDecodingActionParser.parse"

    /**
     * Сообщение об ошибке.
     */
    const val ERROR_MESSAGE = "Failed to decode action inside DeferredDecodingAction"

    /**
     * Описание ошибки.
     */
    const val ERROR_DESCRIPTION = "errorDescription"

    /**
     * Оригинальный JSON действия.
     */
    const val ACTION_JSON_PARAM = "json"
  }
}
