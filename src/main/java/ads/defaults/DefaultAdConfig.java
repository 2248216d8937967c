/*
 * Keeps one shared default AdConfig built with 10, created at class load.
 */
package ads.defaults;

import ads.AdConfig;

public abstract class DefaultAdConfig {
    public static final AdConfig defaultConfig = new AdConfig(10);
}
