/*
 * Holds one shared Limit, built with 18, as DEFAULT_IME_TYPE.
 */
package app.ui.insets;

import util.Limit;

public abstract class InsetsDefaults {

    public static final Limit DEFAULT_IME_TYPE = new Limit(18);
}
