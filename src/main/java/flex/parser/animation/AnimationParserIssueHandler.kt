/*
 * Callback that receives AnimationIssue reports, annotated for main-thread invocation.
 */
package flex.parser.animation

import androidx.annotation.MainThread

@MainThread
interface AnimationParserIssueHandler {
    fun handle(issue: AnimationIssue)
}
