/*
 * Wraps a single r_2 reference, set once by the constructor.
 */
package org.koin.generated.DefaultKy;

import ip.r_2;

public final class RefHolder {
    public final r_2 ref;

    public RefHolder(r_2 ref) {
        this.ref = ref;
    }
}
