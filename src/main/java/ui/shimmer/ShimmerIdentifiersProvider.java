package ui.shimmer;

import com.yandex.fintechsdk.core.ui.impl.api.shimmers.ShimmersLayoutIdentifiers;

import core.shimmer.ShimmerIdentifiersSource;

/**
 * Singleton source of shimmer layout identifiers.
 */
public final class ShimmerIdentifiersProvider implements ShimmerIdentifiersSource {
    public static final ShimmerIdentifiersProvider INSTANCE = new ShimmerIdentifiersProvider();

    @Override
    public final ShimmersLayoutIdentifiers getIdentifiers() {
        // Makes a new identifiers object on each call from a fixed integer id, two nulls and the
        // value 52.
        return new ShimmersLayoutIdentifiers(null, 2131558458, null, 52);
    }
}
