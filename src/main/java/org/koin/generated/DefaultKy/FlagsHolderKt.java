package org.koin.generated.DefaultKy;

import O6.o7_2;

import wn.h_2;
import wn.j_2;

public abstract class FlagsHolderKt {
    public static boolean initialized;
    /**
     * Built on first getValue(); SYNCHRONIZED mode lets only one thread run the initializer.
     */
    public static final h_2 lazyInstance = o7_2.b(j_2.SYNCHRONIZED,
            ServiceClassProvider.instance);
}
