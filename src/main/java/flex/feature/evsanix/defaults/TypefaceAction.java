/*
 * Gives an EvsanixTypefaceProvider a no-argument invoke that runs one of four provider routines,
 * picked by a kind fixed at construction.
 */
package flex.feature.evsanix.defaults;

import Kn.a_2;

public final class TypefaceAction implements a_2 {
    public final EvsanixTypefaceProvider provider;
    public final int kind;

    public TypefaceAction(EvsanixTypefaceProvider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 map one to one onto routines. Kind 3, negatives and larger values all reach
        // the final routine, so an unexpected kind never throws here.
        if (kind == 0) {
            return EvsanixTypefaceProvider.$r8$lambda$_xcijeFjyMj5AjamxSXAqke2LKY(this.provider);
        } else if (kind == 1) {
            return EvsanixTypefaceProvider.$r8$lambda$3B__eTBE4wj8Px91l7N74KlscXo(this.provider);
        } else if (kind == 2) {
            return EvsanixTypefaceProvider.$r8$lambda$5viQyhVyFOXze7b01HEHjlVj2nM(this.provider);
        } else {
            return EvsanixTypefaceProvider.$r8$lambda$hKW3fx312lTPJu4_gLdsAu3uJ4o(this.provider);
        }
    }
}
