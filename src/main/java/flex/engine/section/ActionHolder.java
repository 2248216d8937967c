package flex.engine.section;

import Kn.a_2;

/**
 * Holds one action; the final field cannot be reassigned after construction.
 */
public final class ActionHolder {
    public final a_2 action;

    public ActionHolder(a_2 action) {
        this.action = action;
    }
}
