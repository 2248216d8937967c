/*
 * Supplier that returns the shimmer identifiers singleton.
 */
package ui.shimmer;

import Bl.d_2;

public final class ShimmerLayoutSupplier implements d_2 {
    @Override
    public final Object get() {
        return ShimmerIdentifiersProvider.INSTANCE;
    }
}
