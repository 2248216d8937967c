/*
 * Each no-argument invoke() returns whatever the ActionQuerySurrogate helper gives back, with
 * nothing stored between calls.
 */
package flex.core.action.remote.parser;

import Kn.a_2;

public final class ActionQuerySupplier implements a_2 {
    @Override
    public final Object invoke() {
        return ActionQuerySurrogate.$r8$lambda$Mp_lw5nLK_arjO1yh_z4vwm9gdI();
    }
}
