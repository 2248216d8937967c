/*
 * Holds the five views of a card entry form: icon, title, number field, hint and code field. Each
 * view is a final field set once by the constructor.
 */
package app.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class CardInputBinding {
    public final ImageView iconView;
    public final EditText codeField;
    public final TextView hintView;
    public final EditText numberField;
    public final TextView titleView;

    /**
     * Arguments arrive as icon, title, number, hint, code; the two EditText and two TextView slots
     * are told apart only by position.
     */
    public CardInputBinding(ImageView imageView, TextView textView, EditText editText, TextView textView2, EditText editText2) {
        this.iconView = imageView;
        this.titleView = textView;
        this.numberField = editText;
        this.hintView = textView2;
        this.codeField = editText2;
    }
}
