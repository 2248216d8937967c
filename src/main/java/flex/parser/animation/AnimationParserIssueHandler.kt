package flex.parser.animation

import annotations.SerializerAnnotation

@SerializerAnnotation
interface AnimationParserIssueHandler {
    /**
     * Implementations decide how each Corrupted or Unsupported issue is reported.
     */
    fun handle(issue: AnimationIssue)
}
