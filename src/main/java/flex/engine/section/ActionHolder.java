/*
 * Holds one Function0 action in an immutable public field.
 */
package flex.engine.section;

import kotlin.jvm.functions.Function0;

public final class ActionHolder {
    public final Function0 action;

    public ActionHolder(Function0 action) {
        this.action = action;
    }
}
