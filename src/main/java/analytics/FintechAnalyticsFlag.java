/*
 * Declares a FINTECH_ANALYTICS flag whose isEnabled is overridden to always return false, whatever
 * name it is built with.
 */
package analytics;

import flags.Logger2;

public final class FintechAnalyticsFlag extends Logger2 {
    public static final FintechAnalyticsFlag FINTECH_ANALYTICS = new FintechAnalyticsFlag("FintechAnalytics");

    public FintechAnalyticsFlag(String name) {
        super(name);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
