/*
 * Holds one shared Limit, built once with 17 at class initialization.
 */
package app.refs;

import common.Limit;

public abstract class Defaults {
    public static final Limit cacheLimit;

    static {
        cacheLimit = new Limit(17);
    }
}
