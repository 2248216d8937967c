package sdk.haptics

import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2

/**
 * Plays haptic feedback for haptic actions; other actions are ignored.
 */
public class HapticFeedbackPlayer(private val hapticFeedbackService: HapticFeedbackService) : ActionHandler2 {

    /**
     * Only HapticAction actions trigger playback. Every other action is silently ignored.
     */
    override fun handle(action: Action2, context: ActionContext) {
        if (action is HapticAction)
            hapticFeedbackService.play(action.feedback)
    }
}
