/*
 * Shared synchronized Lazy; LazySessionProvider.INSTANCE computes its value once, on first access.
 */
package org.koin.generated.DefaultKy;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public abstract class AuthLazyHolder {
    public static final Lazy lazyValue = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazySessionProvider.INSTANCE);
}
