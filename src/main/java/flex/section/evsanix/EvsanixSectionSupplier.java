/*
 * Binds an EvsanixSectionController to a kind code so that invoke() returns the result of one of
 * two controller callbacks.
 */
package flex.section.evsanix;

public final class EvsanixSectionSupplier implements Kn.a_2 {
    public final int kind;
    public final EvsanixSectionController controller;

    public EvsanixSectionSupplier(EvsanixSectionController evsanixSectionController, int i) {
        this.kind = i;
        this.controller = evsanixSectionController;
    }

    @Override // Kn.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EvsanixSectionController.$r8$lambda$vIrQ28MHSGUdjaZiqAFLJik985A(this.controller);
            // Any kind other than 0, not just 1, runs this callback.
            default:
                return EvsanixSectionController.$r8$lambda$N1Zab7Lp9IjrkbKAWOE2HjnDHXg(this.controller);
        }
    }
}
