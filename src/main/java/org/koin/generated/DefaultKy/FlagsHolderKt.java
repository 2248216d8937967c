/*
 * Keeps a process-wide lazy value built once by ServiceClassProvider.INSTANCE under a lock, along
 * with an initialized flag.
 */
package org.koin.generated.DefaultKy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class FlagsHolderKt {
    public static boolean initialized;
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            ServiceClassProvider.INSTANCE);
}
