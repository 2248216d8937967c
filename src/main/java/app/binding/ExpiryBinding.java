/*
 * Groups the label, date entry field and error text of an expiry input, assigned once in label,
 * field, error argument order.
 */
package app.binding;

import android.widget.EditText;
import android.widget.TextView;

public final class ExpiryBinding {
    public final EditText dateField;
    public final TextView errorView;
    public final TextView labelView;

    public ExpiryBinding(TextView textView, EditText editText, TextView textView2) {
        this.labelView = textView;
        this.dateField = editText;
        this.errorView = textView2;
    }
}
