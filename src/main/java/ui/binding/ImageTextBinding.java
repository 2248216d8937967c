/*
 * Holds one ImageView and one TextView together so callers can pass them as a pair.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextBinding {
    public final ImageView image;
    public final TextView text;

    public ImageTextBinding(ImageView imageView, TextView textView) {
        this.image = imageView;
        this.text = textView;
    }
}
