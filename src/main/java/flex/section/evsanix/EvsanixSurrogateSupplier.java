/*
 * Stateless apart from its kind code: invoke() takes no input and returns the result of one of ten
 * static callbacks spread over EvsanixSnippetSurrogate, EvsaNixSectionSurrogate, Patch and
 * TypedEvsaNixSnippetFeature.
 */
package flex.section.evsanix;

public final class EvsanixSurrogateSupplier implements Kn.a_2 {
    /**
     * Selects the callback; any value outside 0 to 8, negatives included, reaches the last branch.
     */
    public final int kind;

    public EvsanixSurrogateSupplier(int i) {
        this.kind = i;
    }

    @Override // Kn.a_2
    public final Object invoke() {
        // 0 and 1 come from EvsanixSnippetSurrogate, 2 to 5 from EvsaNixSectionSurrogate, 6 from
        // Patch, 7, 8 and any other value from TypedEvsaNixSnippetFeature.
        switch (this.kind) {
            case 0:
                // Each branch calls a static helper with no arguments, so suppliers built with the
                // same kind run the same code path.
                return EvsanixSnippetSurrogate.$r8$lambda$MU5npoyDvzmjYLHH3WhHN_jfo2A();
            case 1:
                return EvsanixSnippetSurrogate.$r8$lambda$jqPn_HJdcVrUDTdBM2WiogudEc4();
            case 2:
                return EvsaNixSectionSurrogate.$r8$lambda$uf0AB8KnjlSbsoosbfLETRz9eyQ();
            case 3:
                return EvsaNixSectionSurrogate.$r8$lambda$RsKbKnH1GgrOobkA0W1A3GANLVM();
            case 4:
                return EvsaNixSectionSurrogate.$r8$lambda$hNIxz4_tMRPqRu3J5TEMe_3q5Us();
            case 5:
                return EvsaNixSectionSurrogate.$r8$lambda$4zzCU5_XZAsvUpBsqacwsHJqz8E();
            case 6:
                return Patch.$r8$lambda$LZkvYd_3xzAnHW9iadOmohkSsXA();
            case 7:
                return TypedEvsaNixSnippetFeature.$r8$lambda$h7bh9ecykAnwepvl9qnjjChMj4Y();
            case 8:
                return TypedEvsaNixSnippetFeature.$r8$lambda$Er1F4ItvNPljTTxrFHJqkdQct5Y();
            default:
                return TypedEvsaNixSnippetFeature.$r8$lambda$lGxPQ_hWr8EjdYHQ14dwcmoWuQc();
        }
    }
}
