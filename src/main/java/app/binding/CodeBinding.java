/*
 * Groups the label, code entry field and error text of one input, assigned once in label, field,
 * error argument order.
 */
package app.binding;

import android.widget.EditText;
import android.widget.TextView;

public final class CodeBinding {
    public final EditText codeField;
    public final TextView errorView;
    public final TextView labelView;

    public CodeBinding(TextView textView, EditText editText, TextView textView2) {
        this.labelView = textView;
        this.codeField = editText;
        this.errorView = textView2;
    }
}
