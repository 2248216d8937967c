/*
 * Keeps one shared AdConfig built with 11, created at class load.
 */
package ads.config;

import ads.AdConfig;

public abstract class AdConfigHolder {
        public static final AdConfig config = new AdConfig(11);
}
