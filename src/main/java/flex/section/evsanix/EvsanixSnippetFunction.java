package flex.section.evsanix;

import Kn.k_2;

public final class EvsanixSnippetFunction implements k_2 {
    @Override // Kn.k_2
    public final Object invoke(Object obj) {
        // The argument must be a EvsanixSnippet; anything else throws ClassCastException.
        return EvsanixSection.$r8$lambda$vUjum_Ysld0dLRmGxn5_dCoILrw((EvsanixSnippet) obj);
    }
}
