/*
 * Builder extension that registers a DeferredDecodingActionHandler for the DeferredDecodingAction
 * class, decoding in the given scope with a parser defaulting to
 * DefaultDeferredDecodingActionParser.
 */
@file:JvmName("DeferredDecodingActionModuleKt")

package flex.feature.deferreddecoded

import flex.core.factory.api.DocumentEngineBuilder
import flex.health.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import flex.parser.DocumentJsonProvider

fun DocumentEngineBuilder.addDeferredDecodingActionHandler(
    documentJsonProvider: Lazy<DocumentJsonProvider>,
    errorReporter: ErrorReporter, coroutineScope: CoroutineScope,
    deferredDecodingActionParser: DeferredDecodingActionParser = DefaultDeferredDecodingActionParser(
        documentJsonProvider,
        errorReporter
    )
) {
    // Each call of this extension builds its own handler instance, and so its own decoded-action
    // cache.
    addActionHandlerModule(
        DeferredDecodingAction::class,
        DeferredDecodingActionHandler(
            deferredDecodedActionParser = deferredDecodingActionParser,
            scope = coroutineScope
        )
    )
}
