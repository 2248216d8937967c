package app.clipboard

import Ao.o_2
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.torvoza.Action2
import app.torvoza.ActionHandler2

internal class ClipboardActionHandler(
    private val context: Context
) : ActionHandler2 {
    override fun perform(
        action: Action2,
        actionContext: o_2?
    ) {
        // Any other action type is ignored without error.
        if (action !is CopyTextAction) return
        // If the service is absent or not a ClipboardManager, nothing is copied.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val data = ClipData.newPlainText("text", action.text)
        clipboardManager?.setPrimaryClip(data)
    }
}
