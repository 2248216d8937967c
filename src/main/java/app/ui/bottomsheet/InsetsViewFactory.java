/*
 * Single-method factory that builds an InsetsView from a long id, int flags and a Context.
 */
package app.ui.bottomsheet;

import android.content.Context;

public interface InsetsViewFactory {

    InsetsView createInsets(
            long id,
            int flags,
            Context type
    );
}
