package org.koin.generated.DefaultKy;

import O6.LazyFactory;

import wn.Lazy;
import wn.LazyThreadSafetyMode;

public abstract class AuthLazyHolder {
    /**
     * Built once on first read. SYNCHRONIZED makes concurrent first readers share one value.
     */
    public static final Lazy lazyValue = LazyFactory.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazySessionProvider.INSTANCE);
}
