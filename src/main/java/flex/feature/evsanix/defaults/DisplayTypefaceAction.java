/*
 * Gives an EvsanixDisplayTypefaceProvider a no-argument invoke that calls one of four provider
 * routines, chosen by kind. Each call runs the routine again, since nothing is cached here.
 */
package flex.feature.evsanix.defaults;

import Kn.a_2;

public final class DisplayTypefaceAction implements a_2 {
    public final EvsanixDisplayTypefaceProvider provider;
    public final int kind;

    public DisplayTypefaceAction(EvsanixDisplayTypefaceProvider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 each pick their own routine; kind 3 and any other value fall to the
        // last branch.
        if (kind == 0) {
            return EvsanixDisplayTypefaceProvider.$r8$lambda$uohePT9W2vDv8JA0VwQXzGOfqWw(this.provider);
        } else if (kind == 1) {
            return EvsanixDisplayTypefaceProvider.$r8$lambda$k0UmHwM3RVNf1MhaqgehTPhZCtE(this.provider);
        } else if (kind == 2) {
            return EvsanixDisplayTypefaceProvider.$r8$lambda$XHijhJT4ekI7ZZjcT_eyu28FOHw(this.provider);
        } else {
            return EvsanixDisplayTypefaceProvider.$r8$lambda$mkTs9blu6TfW_kEH_M8EvyzW7hw(this.provider);
        }
    }
}
