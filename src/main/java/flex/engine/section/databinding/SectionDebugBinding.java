/*
 * Inflates or binds the section_debug layout and exposes its two TextViews, details and message,
 * under a LinearLayout root. bind is the one place that checks both views exist. Each inflate
 * builds the view tree and then hands it to bind.
 */
package flex.engine.section.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import flex.engine.section.R;

public final class SectionDebugBinding {
    public final TextView details;
    public final TextView message;
    private final LinearLayout rootView;

    private SectionDebugBinding(LinearLayout rootView, TextView details, TextView message) {
        this.rootView = rootView;
        this.details = details;
        this.message = message;
    }

    /**
     * The view passed in becomes the root, so it must be a LinearLayout or the cast fails.
     */
    public static SectionDebugBinding bind(View view) {
        // Tracks the id of the view being looked up, for the error message.
        int id = R.id.details;
        View details = view.findViewById(R.id.details);
        if (details != null) {
            id = R.id.message;
            View message = view.findViewById(R.id.message);
            if (message != null) {
                return new SectionDebugBinding((LinearLayout) view, (TextView) details, (TextView) message);
            }
        }
        // id names the first lookup that failed: details if it was absent, otherwise message. The
        // exception therefore reports that resource name.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static SectionDebugBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SectionDebugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards still applies layout
        // parameters from a non-null parent, and the inflated view is returned. parent must not be
        // null when attachToParent is true.
        View view = inflater.inflate(R.layout.section_debug, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public View getRoot() {
        return getRoot_2();
    }
    
    public LinearLayout getRoot_2() {
        return this.rootView;
    }
}
