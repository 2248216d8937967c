package flex.parser.animation

import androidx.annotation.MainThread as SerializerAnnotation

@SerializerAnnotation
interface AnimationParserIssueHandler {
    /**
     * Implementations decide how each Corrupted or Unsupported issue is reported.
     */
    fun handle(issue: AnimationIssue)
}
