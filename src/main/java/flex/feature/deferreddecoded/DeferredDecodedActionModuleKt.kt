/*
 * Builder extension that registers deprecated deferred-decoded handling under the
 * DeferredDecodedAction class, with a parser defaulting to DefaultDeferredDecodedActionParser over
 * the supplied JSON provider and error reporter.
 */
@file:JvmName("DeferredDecodedActionModuleKt")

package flex.feature.deferreddecoded

import flex.core.factory.api.DocumentEngineBuilder
import flex.health.ErrorReporter
import flex.parser.DocumentJsonProvider

@Deprecated("Deprecated")
fun DocumentEngineBuilder.addDeferredDecodedActionHandler(
    documentJsonProvider: Lazy<DocumentJsonProvider>,
    errorReporter: ErrorReporter, deferredDecodedActionParser: DeferredDecodedActionParser =
        DefaultDeferredDecodedActionParser(
            documentJsonProvider,
            errorReporter
        )
) {
    // A single handler, built once per call of this extension, is keyed by the action class.
    addActionHandlerModule(
        DeferredDecodedAction::class,
        DeferredDecodedActionHandler(
            deferredDecodedActionParser = deferredDecodedActionParser
        )
    )
}
