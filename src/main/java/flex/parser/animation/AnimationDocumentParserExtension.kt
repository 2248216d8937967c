package flex.parser.animation

import flex.core.model.Animation
import flex.health.ErrorReporter
import flex.parser.document.DocumentParserExtension
import registry.DocumentParserRegistry

class AnimationDocumentParserExtension(
    private val animationSerializerSelector: AnimationSerializerSelector,
    private val issueHandler: AnimationParserIssueHandler,
    private val errorReporter: ErrorReporter? = null
) : DocumentParserExtension {

    override fun extendDocumentParser(registry: DocumentParserRegistry) {
        // Each call builds a new parser sharing these collaborators; errorReporter is passed on
        // even when it is null, its default.
        val parser = AnimationParser(
            animationSerializerSelector,
            issueHandler,
            errorReporter
        )
        registry.register(Animation::class, parser)
    }
}
