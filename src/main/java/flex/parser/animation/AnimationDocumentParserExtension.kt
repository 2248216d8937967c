/*
 * Creates an AnimationParser from the selector, issue handler and optional error reporter, and
 * registers it as the contextual serializer for Animation. Contextual lookups for Animation during
 * document parsing then resolve to that parser.
 */
package flex.parser.animation

import flex.core.model.Animation
import flex.health.ErrorReporter
import flex.parser.document.DocumentParserExtension
import kotlinx.serialization.modules.SerializersModuleBuilder

class AnimationDocumentParserExtension(
    private val animationSerializerSelector: AnimationSerializerSelector,
    private val issueHandler: AnimationParserIssueHandler,
    private val errorReporter: ErrorReporter? = null
) : DocumentParserExtension {

    override fun extendDocumentParser(registry: SerializersModuleBuilder) {
        val parser = AnimationParser(
            animationSerializerSelector,
            issueHandler,
            errorReporter
        )
        // A new parser is built on each call, so separate modules never share one parser instance.
        registry.contextual(Animation::class, parser)
    }
}
