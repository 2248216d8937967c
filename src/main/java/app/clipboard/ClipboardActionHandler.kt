/*
 * Copies the text of a CopyTextAction to the system clipboard as plain text; any other action is
 * ignored.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2

internal class ClipboardActionHandler(
    private val context: Context
) : ActionHandler2 {
    override fun handle(
        action: Action2,
        actionContext: ActionContext
    ) {
        if (action !is CopyTextAction) return
        // With as?, an absent or mismatched service yields null, and the copy is then skipped
        // without error.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val data = ClipData.newPlainText("text", action.text)
        clipboardManager?.setPrimaryClip(data)
    }
}
