/*
 * Minimal ViewHolder that only wraps the view it is given and adds no fields.
 */
package placeholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
