/*
 * Runs a callback when the keyboard's next action is chosen.
 */
package ui.cardinput;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final kotlin.jvm.functions.Function0 onDone;

    public EditorActionListener(kotlin.jvm.functions.Function0 aVar) {
        this.onDone = aVar;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // IME_ACTION_NEXT
        if (i == 5) {
            kotlin.jvm.functions.Function0 aVar = this.onDone;
            if (aVar != null) {
                aVar.invoke();
            }
        }
        return true;
    }
}
