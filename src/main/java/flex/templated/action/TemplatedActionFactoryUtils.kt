/*
 * Extension functions that add templated action support. They register a shared-data parser for
 * action templates and the templated action decoder on the JSON provider builder, and the
 * templated action handler on the engine builder.
 */
package flex.templated.action

import flex.actions.templated.TemplatedAction
import flex.actions.templated.TemplatedActionHandler
import flex.core.factory.api.DocumentEngineBuilder
import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.health.ErrorReporter
import flex.parser.DocumentJsonProvider

public fun DocumentJsonProviderBuilder.addActionTemplatesSharedDataParser() {
    addSharedDataParser(
        ActionTemplatesSharedDataParser()
    )
}

public fun DocumentJsonProviderBuilder.addTemplatedActionDecoder() {
    addActionDecoderModule(
        TemplatedActionDecoderModule
    )
}

/**
 * Binds TemplatedAction::class to one handler, built once from the given provider and the optional
 * error reporter.
 */
public fun DocumentEngineBuilder.addTemplatedActionHandler(
    documentJsonProvider: DocumentJsonProvider,
    errorReporter: ErrorReporter? = null
) {
    addActionHandlerModule(
        TemplatedAction::class,
        TemplatedActionHandler(documentJsonProvider, errorReporter)
    )
}
