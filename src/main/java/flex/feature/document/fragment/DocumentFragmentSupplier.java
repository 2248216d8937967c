/*
 * Pairs a DocumentFragment with a kind code so that a single no-argument invoke() can run one of
 * three fragment callbacks, chosen by kind on each call.
 */
package flex.feature.document.fragment;

import Kn.a_2;

public final class DocumentFragmentSupplier implements a_2 {
    public final int kind;
    public final DocumentFragment fragment;

    public DocumentFragmentSupplier(DocumentFragment documentFragment, int i) {
        this.kind = i;
        this.fragment = documentFragment;
    }

    @Override // Kn.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DocumentFragment.$r8$lambda$ty7iqD_IrXlj27acQukmdgjv5PQ(this.fragment);
            case 1:
                return DocumentFragment.$r8$lambda$7NEP_SaQTSkaEcxafoYBpIEel_M(this.fragment);
            // Kinds 0 and 1 have their own branches; 2 and any other value, negatives included,
            // fall through to here.
            default:
                return DocumentFragment.$r8$lambda$nbVIWzId2i3k_KKEkP91GUlKXdk(this.fragment);
        }
    }
}
